/*
 * Checks the verses screen for one sura. It covers the header, the rows and the marked target
 * verse, wrapping between the first and last sura, toggling a bookmark and how it shows in the
 * sura list, copying a verse by long press, and the bottom bar. Each screen is started with the
 * sid and fs extras the other screens send, after the launcher has loaded once.
 */
package az.video.quran;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import az.video.quran.schedule.ScheduleActivity;

@RunWith(RobolectricTestRunner.class)
public class VersesActivityTest extends AppTestBase {

	VersesActivity openSura(int sid, int fs) {
		return start(VersesActivity.class, new Intent().putExtra("sid", sid).putExtra("fs", fs));
	}

	/**
	 * Builds a new row view from the adapter rather than reading one on screen, so the row
	 * reflects what the adapter holds now.
	 */
	static View row(VersesActivity activity, int position) {
		ListView list = activity.findViewById(R.id.VersesList);
		return list.getAdapter().getView(position, null, list);
	}

	/**
	 * Tells which drawable the verse number's background was made from, the plain ayah icon or the
	 * bookmark icon, using the resource id Robolectric recorded.
	 */
	static int iconOf(View row) {
		return shadowOf(row.findViewById(R.id.SurahVerseAyah).getBackground()).getCreatedFromResId();
	}

	/** The app is started from its launcher first, as on a device. */
	@Before
	public void launch() {
		start(MainActivity.class, null);
	}

	@Test
	public void showsSuraWithHeaderAlternatingRowsAndTargetVerse() {
		// fs 4 asks for verse 4, so row 3 is expected to carry the bookmark icon and row 2 the
		// plain one.
		VersesActivity activity = openSura(114, 4);
		assertEquals("Nas", ((TextView) activity.findViewById(R.id.SurahTopTitle)).getText().toString());
		assertEquals(6, ((ListView) activity.findViewById(R.id.VersesList)).getAdapter().getCount());
		View first = row(activity, 0);
		assertEquals("1", text(first, R.id.SurahVerseAyah));
		assertEquals("قل أعوذ برب الناس", text(first, R.id.VerseArabic));
		assertEquals("De: \"Sığınıram insanların Rəbbinə,", text(first, R.id.VerseTranslation));
		// Only the first row shows the bismillah line, and neighbouring rows differ in background
		// colour. In sura 1 even the first row hides it.
		assertEquals(View.VISIBLE, first.findViewById(R.id.verseBismillah).getVisibility());
		assertEquals(View.GONE, row(activity, 1).findViewById(R.id.verseBismillah).getVisibility());
		assertNotEquals(((ColorDrawable) first.findViewById(R.id.VerseLayout).getBackground()).getColor(),
				((ColorDrawable) row(activity, 1).findViewById(R.id.VerseLayout).getBackground()).getColor());
		assertEquals(R.drawable.sura_aya_bookmark, iconOf(row(activity, 3)));
		assertEquals(R.drawable.ayah, iconOf(row(activity, 2)));

		VersesActivity fatiha = openSura(1, 0);
		assertEquals(View.GONE, row(fatiha, 0).findViewById(R.id.verseBismillah).getVisibility());
	}

	@Test
	public void navigationWrapsBetweenFirstAndLastSura() {
		VersesActivity activity = openSura(1, 0);
		TextView title = activity.findViewById(R.id.SurahTopTitle);
		// Left from sura 1 wraps to sura 114 with 6 verses, and right from there wraps back to
		// sura 1 with 7.
		activity.findViewById(R.id.SurahTopLeftButton).performClick();
		settle();
		assertEquals("Nas", title.getText().toString());
		assertEquals(6, ((ListView) activity.findViewById(R.id.VersesList)).getAdapter().getCount());
		activity.findViewById(R.id.SurahTopRightButton).performClick();
		settle();
		assertEquals("Fatihə", title.getText().toString());
		assertEquals(7, ((ListView) activity.findViewById(R.id.VersesList)).getAdapter().getCount());
	}

	@Test
	public void tappingVerseNumberTogglesBookmarkShownInSuraListAndOnReopening() {
		VersesActivity activity = openSura(112, 0);
		View third = row(activity, 2);
		// The first tap saves verse 3 of sura 112. This brings a toast, the bookmark icon, "İxlas
		// (3)" at position 111 of the sura list, and the icon again on a reopened screen.
		third.findViewById(R.id.SurahVerseAyah).performClick();
		settle();
		assertEquals("3-ci ayə uğurla yaddaşa yazılmışdır", ShadowToast.getTextOfLatestToast());
		assertEquals(R.drawable.sura_aya_bookmark, iconOf(third));

		MainActivity main = start(MainActivity.class, null);
		ListView suras = main.findViewById(R.id.SurahList);
		assertEquals("İxlas (3)", rowText(suras, 111, R.id.surahNameAz));
		VersesActivity again = openSura(112, 0);
		assertEquals(R.drawable.sura_aya_bookmark, iconOf(row(again, 2)));
		assertEquals(R.drawable.ayah, iconOf(row(again, 0)));

		// A second tap on the same verse number removes the bookmark, and the sura name then shows
		// without a count.
		third.findViewById(R.id.SurahVerseAyah).performClick();
		settle();
		assertEquals("3-ci ayə uğurla yaddaşdan silinmişdir", ShadowToast.getTextOfLatestToast());
		main = start(MainActivity.class, null);
		suras = main.findViewById(R.id.SurahList);
		assertEquals("İxlas", rowText(suras, 111, R.id.surahNameAz));
	}

	@Test
	public void longPressCopiesVerseText() {
		View first = row(openSura(1, 0), 0);
		ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CLIPBOARD_SERVICE);
		// Each long press copies that line's text to the clipboard and names its language in a
		// toast.
		first.findViewById(R.id.VerseArabic).performLongClick();
		assertEquals("بسم الله الرحمن الرحيم", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
		assertEquals("Ərəb mətni yaddaşa yazıldı", ShadowToast.getTextOfLatestToast());
		first.findViewById(R.id.VerseTranslation).performLongClick();
		assertEquals("Mərhəmətli, rəhmli Allahın adı ilə!", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
		assertEquals("Azərbaycan mətni yaddaşa yazıldı", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void bottomBarOpensEachScreen() {
		VersesActivity activity = openSura(1, 0);
		// Each button is matched by index to the screen it should start.
		int[] buttons = { R.id.timeBtn, R.id.searchBtn, R.id.settingsBtn, R.id.homeBtn };
		Class<?>[] screens = { ScheduleActivity.class, SearchActivity.class, Settings.class, MainActivity.class };
		for (int i = 0; i < buttons.length; i++) {
			activity.findViewById(buttons[i]).performClick();
			assertEquals(screens[i].getName(), nextStarted(activity).getComponent().getClassName());
		}
	}
}
