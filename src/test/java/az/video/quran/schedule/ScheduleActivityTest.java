/*
 * Checks that the schedule screen loads a page bundled in the app's assets and hides its progress
 * bar once loading reaches 100.
 */
package az.video.quran.schedule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import az.video.quran.R;

import java.io.InputStream;
import java.util.Scanner;

@RunWith(RobolectricTestRunner.class)
public class ScheduleActivityTest {

	@Test
	public void loadsBundledPageAndHidesBarWhenDone() throws Exception {
		ScheduleActivity activity = Robolectric.buildActivity(ScheduleActivity.class).setup().get();
		WebView web = activity.findViewById(R.id.webview);
		String url = shadowOf(web).getLastLoadedUrl();
		assertEquals("file:///android_asset/schedule.min.html", url);
		// Stripping the asset URL prefix opens the same file. The \A delimiter makes Scanner read
		// the whole page as one token.
		InputStream page = activity.getAssets().open(url.substring("file:///android_asset/".length()));
		assertTrue(new Scanner(page, "UTF-8").useDelimiter("\\A").next().contains("Sübh namazı"));

		View bar = activity.findViewById(R.id.progressBar1);
		// At 40 the bar stays visible, and at 100 it is gone.
		shadowOf(web).getWebChromeClient().onProgressChanged(web, 40);
		assertEquals(View.VISIBLE, bar.getVisibility());
		shadowOf(web).getWebChromeClient().onProgressChanged(web, 100);
		assertEquals(View.GONE, bar.getVisibility());
	}
}
