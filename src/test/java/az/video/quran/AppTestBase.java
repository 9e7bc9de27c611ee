package az.video.quran;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;

/**
 * Starts the app's activities under Robolectric as the device would, with the app's data folder
 * that DataBaseHelper writes to, and runs their background loads to the end.
 */
public abstract class AppTestBase {

	/**
	 * This folder matches the app's package, so the database lands where the activities look for
	 * it.
	 */
	static final File DB_DIR = new File("/data/data/az.video.quran/databases/");

	PausedExecutorService background;

	@Before
	public void setUpDevice() {
		DB_DIR.mkdirs();
		// Removing the copied file makes each test start as a fresh install, with no bookmarks
		// left from earlier tests.
		new File(DB_DIR, "qurandb.jet").delete();
		background = new PausedExecutorService();
		// AsyncTasks queue here instead of running at once, and settle() drains them.
		ShadowPausedAsyncTask.overrideExecutor(background);
	}

	/** Runs queued background tasks and the main looper until neither has work left. */
	void settle() {
		// A finished task posts its result to the looper, which may start more tasks, so the loop
		// repeats until a pass runs none.
		do {
			shadowOf(getMainLooper()).idle();
		} while (background.runAll() > 0);
	}

	<T extends Activity> T start(Class<T> activityClass, Intent intent) {
		T activity = Robolectric.buildActivity(activityClass, intent).setup().get();
		settle();
		return activity;
	}

	static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	static String rowText(ListView list, int position, int id) {
		return text(list.getAdapter().getView(position, null, list), id);
	}

	Intent nextStarted(Activity activity) {
		return shadowOf(activity).getNextStartedActivity();
	}
}
