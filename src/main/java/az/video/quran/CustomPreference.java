/*
 * A preference row that replaces the default layout with the about layout and, each time the row
 * is bound, fills the view with id title with the about string, drawn in a font loaded from the
 * app assets.
 */
package az.video.quran;

import android.content.Context;
import android.graphics.Typeface;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

public class CustomPreference extends Preference {
	
	Context mContext;

	public CustomPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		setLayoutResource(R.layout.about);
	}

	@Override
	protected void onBindView(View view) {
		super.onBindView(view);

		Typeface timesFont = Typeface.createFromAsset(mContext.getAssets(), "fonts/times.ttf");

		TextView about_txt = view.findViewById(R.id.title);
		about_txt.setTypeface(timesFont);
		about_txt.setText(R.string.about_txt);

	}
}
