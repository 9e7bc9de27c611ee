package az.video.quran;

import android.os.Bundle;
import android.preference.PreferenceActivity;

/**
 * Search language, text size, which languages show, and the about row.
 */
public class Settings extends PreferenceActivity {

	/**
	 * addPreferencesFromResource is deprecated on PreferenceActivity, so the warning is muted.
	 */
	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.settings);
	}
}
