/*
 * Displays a bundled HTML schedule page in a WebView. A WebChromeClient feeds loading progress
 * into a progress bar and hides the bar once loading completes.
 */
package az.video.quran.schedule;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

import az.video.quran.R;

public class ScheduleActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shedule);

		final WebView mWebView = findViewById(R.id.webview);
		mWebView.setBackgroundColor(Color.parseColor("#e7dcbe"));
		mWebView.setWebChromeClient(new WebChromeClient() {
			public void onProgressChanged(WebView view, int progress) {
				// The bar is looked up again on every progress callback.
				ProgressBar pb = findViewById(R.id.progressBar1);
				pb.setProgress(progress);
				// The bar is hidden only at exactly 100, so a load that stops earlier leaves it
				// visible.
				if (progress == 100) {
					pb.setVisibility(View.GONE);
				}
			}
		});
		mWebView.loadUrl("file:///android_asset/schedule.min.html");

	}
}
