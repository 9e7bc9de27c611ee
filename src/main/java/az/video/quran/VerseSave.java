/*
 * Flips the saved state of one verse and reports the outcome in a toast. The two-argument
 * constructor starts the background task at once. That task opens the database, calls SaveVerse
 * and builds the message from its boolean result, then shows the message on the UI thread.
 */
package az.video.quran;

import android.content.Context;
import android.database.SQLException;
import android.os.AsyncTask;
import android.widget.Toast;

public class VerseSave {
	
	Context context;
	String str = "";
	DataBaseHelper myDbHelper;
	
	/**
	 * Leaves the context and the helper null and starts no task.
	 */
	public VerseSave() {
		
	}
	
	public VerseSave(Context c, int sura, int verse) {
		context = c;
		myDbHelper = new DataBaseHelper(context);
		new checkDb().execute(sura, verse);
	}

	private class checkDb extends AsyncTask<Integer, Void, String> { 

		@Override
		protected String doInBackground(Integer... params) {
        	try {
        		myDbHelper.openDataBase();
        	}catch(SQLException sqle){
        		throw new Error("Unable to OPEN database");
        	}
        	// True yields the "written to memory" message and false the "removed" message, each
        	// prefixed by the verse number.
        	if(myDbHelper.SaveVerse(params[0], params[1]))
        		str = params[1] + "-ci ayə uğurla yaddaşa yazılmışdır";
        	else
        		str = params[1] + "-ci ayə uğurla yaddaşdan silinmişdir";
        	myDbHelper.close();
			return str;
		}
		
		@Override
		protected void onPostExecute(String txt) {
			Toast.makeText(context, txt, Toast.LENGTH_SHORT).show();
		}
	}
}
