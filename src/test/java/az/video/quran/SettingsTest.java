/*
 * Checks that values chosen on the settings screen change how the verses screen draws a verse, and
 * that the about row shows its text.
 */
package az.video.quran;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.PreferenceScreen;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest extends AppTestBase {

	PreferenceScreen screen;

	@Before
	@SuppressWarnings("deprecation")
	public void openSettings() {
		start(MainActivity.class, null);
		screen = start(Settings.class, null).getPreferenceScreen();
	}

	/**
	 * A fresh verses screen is started each time so that it reads the settings as they now stand.
	 * The first row of sura 112 is the one inspected.
	 */
	View firstVerse() {
		return VersesActivityTest.row(start(VersesActivity.class, new Intent().putExtra("sid", 112)), 0);
	}

	@Test
	public void settingsDriveVerseSizeAndLanguagesAndAboutShowsItsText() {
		assertEquals("az", ((ListPreference) screen.findPreference("search_list")).getValue());
		// The defaults are a search in az and verse text at size 19.
		assertEquals(19f, ((TextView) firstVerse().findViewById(R.id.VerseArabic)).getTextSize(), 0.01f);

		((ListPreference) screen.findPreference("size_list")).setValue("25");
		((CheckBoxPreference) screen.findPreference("ar_lang")).setChecked(false);
		// With size 25 and Arabic turned off, the row hides the Arabic line and shows the
		// translation at 25. Its bismillah line starts with a newline.
		View verse = firstVerse();
		assertEquals(View.GONE, verse.findViewById(R.id.VerseArabic).getVisibility());
		assertEquals(View.VISIBLE, verse.findViewById(R.id.VerseTranslation).getVisibility());
		assertEquals(25f, ((TextView) verse.findViewById(R.id.VerseTranslation)).getTextSize(), 0.01f);
		assertEquals("\nBismillahir Rəhmanir Rəhim", text(verse, R.id.verseBismillah));

		View about = screen.findPreference("about").getView(null, null);
		assertEquals(screen.getContext().getString(R.string.about_txt), text(about, R.id.title));
	}

	@Test
	public void turningBothLanguagesOffShowsBoth() {
		((CheckBoxPreference) screen.findPreference("ar_lang")).setChecked(false);
		((CheckBoxPreference) screen.findPreference("az_lang")).setChecked(false);
		// Turning off both languages leaves both lines visible rather than an empty row.
		View verse = firstVerse();
		assertEquals(View.VISIBLE, verse.findViewById(R.id.VerseArabic).getVisibility());
		assertEquals(View.VISIBLE, verse.findViewById(R.id.VerseTranslation).getVisibility());
	}
}
