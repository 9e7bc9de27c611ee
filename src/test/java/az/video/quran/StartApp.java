package az.video.quran;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The app's start under Robolectric (not a test): takes the launcher activity from the manifest,
 * starts it, lets its load finish and prints what the sura list shows.
 * Run with: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp extends AppTestBase {

	@Test
	@SuppressWarnings("unchecked")
	public void start() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		// The class is taken from the manifest's launch intent, so whichever activity is declared
		// as the launcher is the one started.
		Activity activity = start((Class<Activity>) Class.forName(launch.getComponent().getClassName()), launch);
		ListView list = activity.findViewById(R.id.SurahList);
		// Each line shows the number, the name with any bookmark, and the place with the verse
		// count.
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			System.out.println(rowText(list, i, R.id.surahnumber) + ". " + rowText(list, i, R.id.surahNameAz)
					+ " - " + rowText(list, i, R.id.surahCome));
		}
	}
}
