/*
 * Shows the sura list and opens the verses screen for a tapped row. Each onResume starts a checkDb
 * task. Off the main thread, that task installs the database if needed, opens it, reads the sura
 * rows through SQLquery and closes it. onPostExecute then hands the rows to a new IncomingSura
 * adapter on the list. The helper is built once in onCreate and reused by every load.
 */
package az.video.quran;

import android.app.Activity;
import android.content.Intent;
import android.database.SQLException;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import java.io.IOException;
import java.util.Map;

/**
 * Launcher: the list of all suras. A tap on a row opens VersesActivity with that sura's number.
 */
public class MainActivity extends Activity {

	DataBaseHelper myDbHelper;
	ListView sura_list;

	public void onCreate(Bundle savedInstanceState) {
	   super.onCreate(savedInstanceState);
	   setContentView(R.layout.main);
	   myDbHelper = new DataBaseHelper(this);
	   sura_list = findViewById(R.id.SurahList);
	   sura_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
	        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	        	Bundle versesBundle = new Bundle();
	        	// Rows are zero-based while sura numbers start at 1, so position 0 sends sid 1 and
	        	// position 113 sends sid 114.
	        	versesBundle.putInt("sid", position + 1);
	        	startActivity(new Intent(MainActivity.this, VersesActivity.class).putExtras(versesBundle));
	        }
	   });
	}

	/**
	 * The list is loaded again each time the screen is shown, so a bookmark made meanwhile shows.
	 */
	public void onResume() {
	   super.onResume();
	   new checkDb().execute();
	}

	private class checkDb extends AsyncTask<Void, Void, SparseArray<Map<String, String>>> {

		@Override
		protected SparseArray<Map<String, String>> doInBackground(Void... params) {
            try {
            	myDbHelper.createDataBase();
            } catch (IOException ioe) {
              // Either failure throws an Error on the task's thread, which ends the load before
              // any adapter is set.
              throw new Error("Unable to CREATE database");
            }
            try {
            	myDbHelper.openDataBase();
            }catch(SQLException sqle){
            	throw new Error("Unable to OPEN database");
            }
        	SparseArray<Map<String, String>> SQLresult = myDbHelper.SQLquery();
        	myDbHelper.close();
			return SQLresult;
		}

		protected void onPostExecute(SparseArray<Map<String, String>> result) {
			sura_list.setAdapter(new IncomingSura(MainActivity.this, result));
		}
	}
}
