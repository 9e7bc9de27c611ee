/*
 * Checks the sura list against the bundled database. It covers the row contents, a bookmark
 * appearing after the screen resumes, the sura number sent on a tap, and when an installed copy is
 * kept or replaced. Each test starts with no installed copy, because the base class deletes it
 * before every test.
 */
package az.video.quran;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends AppTestBase {

	@Test
	public void listsAllSurasWithBookmarkAndOpensTappedSura() throws Exception {
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		// Lets the resume-time load finish so the adapter exists before it is read.
		settle();
		ListView list = (ListView) controller.get().findViewById(R.id.SurahList);
		assertEquals(114, list.getAdapter().getCount());
		assertEquals("Fatihə", rowText(list, 0, R.id.surahNameAz));
		assertEquals("Məkkədə nazil olub, 7 ayə", rowText(list, 0, R.id.surahCome));
		assertEquals("114", rowText(list, 113, R.id.surahnumber));
		View last = list.getAdapter().getView(113, null, list);
		assertNotNull(((ImageView) last.findViewById(R.id.surahNameAr)).getDrawable());

		// As the verses screen does before a bookmark: its install check, then the save.
		DataBaseHelper db = new DataBaseHelper(controller.get());
		db.createDataBase();
		db.openDataBase();
		db.SaveVerse(114, 3);
		db.close();
		// Pausing and resuming reruns the load, so the list now reads the saved verse, and row 113
		// (sura 114) shows it as "Nas (3)".
		controller.pause().resume();
		settle();
		assertEquals("Nas (3)", rowText(list, 113, R.id.surahNameAz));

		// Position 112 is sura 113, which is the sid expected below.
		list.performItemClick(list.getAdapter().getView(112, null, list), 112, 0);
		Intent opened = nextStarted(controller.get());
		assertEquals(VersesActivity.class.getName(), opened.getComponent().getClassName());
		assertEquals(113, opened.getIntExtra("sid", 0));
	}

	@Test
	public void installedCopyIsReplacedOnlyWhenItsVersionDiffers() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		DataBaseHelper db = new DataBaseHelper(context);
		db.createDataBase();
		db.openDataBase();
		db.SaveVerse(1, 5);
		db.close();

		// The next launch keeps the first copy and its bookmark.
		db.createDataBase();
		db.openDataBase();
		assertEquals(5, db.getSavedVerse(1));
		db.close();

		// Storing a version one lower than DB_VERSION makes the next createDataBase install a
		// fresh copy. That copy has no bookmark for sura 1, so getSavedVerse returns 0.
		context.getSharedPreferences("db_settings", Context.MODE_PRIVATE).edit().putInt("db_ver", DataBaseHelper.DB_VERSION - 1).commit();
		db.createDataBase();
		db.openDataBase();
		assertEquals(0, db.getSavedVerse(1));
		db.close();
	}
}
