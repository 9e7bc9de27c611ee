/*
 * Shows the verses of one sura and lets the user step between suras or jump to other screens.
 * onResume reads the sura id and target verse from the intent and starts a checkDb task. That task
 * disables the navigation buttons and loads the saved verse, the sura title and the verses. It
 * then builds an IncomingVerses adapter from the display preferences, scrolls to the target verse
 * and re-enables the buttons. curSuraId, toVerse and curSuraName are shared between the click
 * handlers, the background work and the UI callbacks.
 */
package az.video.quran;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.SQLException;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.SparseArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import az.video.quran.schedule.ScheduleActivity;

import java.io.IOException;
import java.util.Map;

public class VersesActivity extends Activity {
	
	DataBaseHelper myDbHelper;
	ListView sura_verses;
	Typeface timesFont;
	LinearLayout NavButtonsLayout;
	ProgressBar progress_bar;
	TextView suraTitle;
	SharedPreferences settings;
	/**
	 * curSuraId stays within 1..DataBaseHelper.SURA_COUNT; toVerse is a 1-based verse number,
	 * where 0 or less means the sura's saved verse is used.
	 */
	int curSuraId = 1, toVerse = 0;
	String curSuraName = "";

	public void onCreate(Bundle savedInstanceState) {
	   super.onCreate(savedInstanceState);
	}
	
	/**
	 * Everything is rebuilt on each resume, so returning to this screen reloads the sura named by
	 * the intent's "sid" extra and discards any navigation done since.
	 */
	public void onResume() {
	   super.onResume();
	   setContentView(R.layout.verses);
	   sura_verses = findViewById(R.id.VersesList);
	   settings = PreferenceManager.getDefaultSharedPreferences(this);
	   myDbHelper = new DataBaseHelper(this);
	   // Requires intent extras; getInt returns 0 for a missing "sid" or "fs" key.
	   Bundle bundle = this.getIntent().getExtras();
	   curSuraId = bundle.getInt("sid");
	   toVerse = bundle.getInt("fs");
	   timesFont = Typeface.createFromAsset(getAssets(), "fonts/times.ttf");
	   NavButtonsLayout = findViewById(R.id.NavButtonsLayout);
	   suraTitle = findViewById(R.id.SurahTopTitle);
	   suraTitle.setTypeface(timesFont);
	   progress_bar = findViewById(R.id.VerseLoadingBar);
	   new checkDb().execute(curSuraId);
	}
	
	public void NavigationClick(View v) {
	   switch(v.getId()){
	     case R.id.SurahTopLeftButton:
	       // Navigation wraps around: left from sura 1 goes to the last sura, and right from the
	       // last sura goes back to 1.
	       if(curSuraId>1)
	           curSuraId--;
	       else
	    	   curSuraId = DataBaseHelper.SURA_COUNT;
	     break;
	     
	     case R.id.SurahTopRightButton:
	       if(curSuraId<DataBaseHelper.SURA_COUNT)
	           curSuraId++;
	       else
	    	   curSuraId = 1;
	     break;
	     
	     default:
	     break;
	   }  
	   // Clearing the target makes the task look up the saved verse of the newly chosen sura.
	   toVerse = 0;
	   new checkDb().execute(curSuraId);
	}

	/**
	 * Each button starts a new activity and leaves this one on the back stack.
	 */
	public void BottomNavigation(View v) {
		   switch(v.getId()){
		     case R.id.timeBtn:
		    	  startActivity(new Intent(this, ScheduleActivity.class));
		     break;
		     
		     case R.id.searchBtn:
		    	  startActivity(new Intent(this, SearchActivity.class));
		     break;
		     
		     case R.id.settingsBtn:
		    	  startActivity(new Intent(this, Settings.class));
		     break;
		      
		     case R.id.homeBtn:
		    	  startActivity(new Intent(this, MainActivity.class));
		     break;
		   }  
	}
	
	@Override
	public void onDestroy(){
	   super.onDestroy();
	}
	
	private class checkDb extends AsyncTask<Integer, Integer, SparseArray<Map<String, String>>> {

		@Override
		protected SparseArray<Map<String, String>> doInBackground(Integer... params ) {
            try {
            	myDbHelper.createDataBase();
            } catch (IOException ioe) {
              throw new Error("Unable to CREATE database");
            }
            try {
            	myDbHelper.openDataBase();
            }catch(SQLException sqle){
            	throw new Error("Unable to OPEN database");
            }
        	// A non-positive target is replaced by the saved verse for this sura.
        	if(toVerse <= 0)
        		toVerse = myDbHelper.getSavedVerse(params[0]);
        	curSuraName = myDbHelper.getSuraTitle(params[0]);
        	SparseArray<Map<String, String>> SQLresult = myDbHelper.getVersesById(params[0]);
        	myDbHelper.close();
			return SQLresult;
		}
		
	    protected void onPreExecute() {
			// The buttons stay disabled until onPostExecute so that a second load cannot start and
			// overwrite the shared fields mid-load.
			for(int i = 0; i < NavButtonsLayout.getChildCount(); i++) {
				View child = NavButtonsLayout.getChildAt(i);
				child.setEnabled(false);
			}
	    	progress_bar.setVisibility(View.VISIBLE);
	    }

		protected void onPostExecute(SparseArray<Map<String, String>> result) {
			// The text size is stored as a string preference, parsed here with a default of 19.
			int txt_size = Integer.parseInt(settings.getString("size_list", "19"));
			sura_verses.setAdapter(new IncomingVerses(VersesActivity.this, result, curSuraId, toVerse, settings.getBoolean("ar_lang", true), settings.getBoolean("az_lang", true), txt_size));
			// Converts the 1-based verse to a 0-based list position, for example verse 5 becomes
			// row 4.
			sura_verses.setSelectionFromTop(toVerse - 1, sura_verses.getFirstVisiblePosition());
			suraTitle.setText(curSuraName);
			suraTitle.setVisibility(View.VISIBLE);
			progress_bar.setVisibility(View.GONE);
			for(int i = 0; i < NavButtonsLayout.getChildCount(); i++) {
				View child = NavButtonsLayout.getChildAt(i);
				child.setEnabled(true);
			}
		}

	}	
}
