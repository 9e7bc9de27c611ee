/*
 * Lets the user search the database and shows the hits grouped in an expandable list. The editor
 * action listener normalises the typed text and starts a searchInDb task with the language and two
 * casings of the term. In the background, the task prepares the database, stores the saved-sura
 * map and per-sura counts in shared fields, and runs the search. onPostExecute then passes the
 * result and both fields to an IncomingSearch adapter and updates the no-results label and the
 * progress bar.
 */
package az.video.quran;

import android.app.Activity;
import android.content.SharedPreferences;
import android.database.SQLException;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.io.IOException;
import java.util.Map;

public class SearchActivity extends Activity {
	
	DataBaseHelper myDbHelper;
	ExpandableListView searchExp;
	ProgressBar progress_bar;
	
	@Override
	/**
	 * Called when the activity is first created.
	 */
	public void onCreate(Bundle savedInstanceState) {
	   super.onCreate(savedInstanceState);
	   setContentView(R.layout.search);
	   final SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this);
	   searchExp = findViewById(R.id.SearchResultList);
	   myDbHelper = new DataBaseHelper(this);
	   progress_bar = findViewById(R.id.SearchLoadingBar);
	   EditText searchTxt = findViewById(R.id.whatSearch);
	   searchTxt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
	        @Override
	        public boolean onEditorAction(TextView tv, int actionId, KeyEvent event) {
	        	String sTxt = "";
	        	// The "search_list" preference selects the search language, defaulting to "az";
	        	// only that value gets the character rewriting below.
	        	String lang = settings.getString("search_list", "az");
	        	if(lang.equals("az"))
	        	{
	            	// Each character whose code is 1240 or 1241 is replaced by the literal shown,
	            	// and every other character is copied unchanged.
	            	for(int x: tv.getText().toString().toCharArray())
	            		if(x == 1240)
	            			sTxt += "Ə";
	            		else
	            			if(x == 1241)
	            				sTxt += "ə";
	            			else
	            				sTxt += (char) x;
	        	}
	        	else
	        		sTxt = tv.getText().toString();
	        	// Input shorter than three characters starts no search, so the list keeps its
	        	// previous contents.
	        	if(sTxt.length()>=3)
	        	{
		        	// Capitalised form of the term, for example "kITAB" becomes "Kitab"; the
		        	// search receives it alongside the all-lowercase form.
		        	String bsTxt = sTxt.substring(0, 1).toUpperCase() +	sTxt.substring(1, sTxt.length()).toLowerCase();
		    		new searchInDb().execute(new String[] {lang, sTxt.toLowerCase(), bsTxt});
	        	}
	        	// Returning false leaves the editor action unconsumed, so the default handling
	        	// still runs.
	        	return false;
	        }
	   });
	}

	@Override
	public void onDestroy(){
	   super.onDestroy();
	}
	
	/**
	 * Written on the background thread in doInBackground and read in onPostExecute, so each search
	 * replaces the values from the previous one.
	 */
	SparseArray<Map<String, String>> savedSura;
	SparseArray<Map<String, Integer>> suraCount;
	
	private class searchInDb extends AsyncTask< String, Integer, SparseArray<SparseArray<Map<String, String>>> > {

		@Override
		protected  SparseArray<SparseArray<Map<String, String>>> doInBackground( String... params ) {
            try {
            	// The database is created if needed and then opened; a failure at either step
            	// becomes an Error that ends the app.
            	myDbHelper.createDataBase();
            } catch (IOException ioe) {
              throw new Error("Unable to CREATE database");
            }
            try {
            	myDbHelper.openDataBase();
            }catch(SQLException sqle){
            	throw new Error("Unable to OPEN database");
            }
        	// These two results go into fields instead of the return value because onPostExecute
        	// receives only the search result.
        	savedSura = myDbHelper.getSavedSura();
        	suraCount = myDbHelper.SearchCount(params[0], params[1], params[2]);
        	SparseArray<SparseArray<Map<String, String>>> SQLresult = myDbHelper.SQLsearch(params[0], params[1], params[2]);
        	// Closed after all three queries, since each one needs the open database.
        	myDbHelper.close();
			return SQLresult;
		}
		
	    protected void onPreExecute() {
	    	progress_bar.setVisibility(View.VISIBLE);
	    }

		protected void onPostExecute( SparseArray<SparseArray<Map<String, String>>> result ) {
			searchExp.setAdapter(new IncomingSearch(SearchActivity.this, result, savedSura, suraCount));
			TextView noRes = findViewById(R.id.NoSearchResults);
			// The no-results label is shown only when the search returned no groups.
			if(result.size()>0)
				noRes.setVisibility(View.GONE);
			else
				noRes.setVisibility(View.VISIBLE);
			progress_bar.setVisibility(View.GONE);
		}

	}	
}
