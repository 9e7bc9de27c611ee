/*
 * Copies a prebuilt SQLite database from the app assets into the app's database folder, then runs
 * queries on its sura and verses tables. Callers run createDataBase and then openDataBase before
 * any query method, because every query uses the connection that openDataBase stores. A version
 * number kept in shared preferences decides whether an existing copy is kept or deleted and copied
 * again. SQLquery also fills a static cache of all suras, which getSavedSura returns, and
 * SaveVerse toggles the bookmark column of one sura.
 */
package az.video.quran;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.SparseArray;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

public class DataBaseHelper extends SQLiteOpenHelper {
	
	//The Android's default system path of your application database.
	private static final String DB_PATH = "/data/data/az.video.quran/databases/";
	
	private static final String DB_NAME = "qurandb.jet";

	/**
	 * Connection set only by openDataBase and used by every query method, so openDataBase must run
	 * before any query.
	 */
	private SQLiteDatabase myDataBase; 
	
	private Context myContext;
	
	/**
	 * Version of the bundled asset database, compared with the db_ver stored in shared preferences
	 * to decide whether the copy on disk is stale.
	 */
	final static int DB_VERSION = 2;
	
	final static Integer SURA_COUNT = 114;//sura sayi
	
	/**
	 * Static cache of the last SQLquery result, keyed 1 to 114; it stays null until SQLquery has
	 * run once in the process.
	 */
	static SparseArray<Map<String, String>> SAVED_SURA = null;
	
	/**
	 * Constructor
	 * Takes and keeps a reference of the passed context in order to access to the application assets and resources.
	 * @param context
	 */
	public DataBaseHelper(Context context) {

		super(context, DB_NAME, null, 1);
		this.myContext = context;
	}	

  /**
   * Creates a empty database on the system and rewrites it with your own database.
   * */
  public void createDataBase() throws IOException{
          boolean dbExist = checkDataBase();
          if(!dbExist){
              // Opening a readable database first makes the framework create the databases folder
              // and an empty file, which copyDataBase then overwrites.
              SQLiteDatabase db_Read = this.getReadableDatabase();
              db_Read.close();
              try {
                  copyDataBase();
                  // The version is stored only after the copy succeeds. On a fresh install whose
                  // copy is interrupted, db_ver stays at its default 0, which differs from 2, so
                  // the next check deletes the file and copies it again.
                  myContext.getSharedPreferences("db_settings", Context.MODE_PRIVATE).edit().putInt("db_ver", DB_VERSION).commit();
              } catch (IOException e) {                  
                  // The IOException is rethrown as an unchecked Error rather than the declared
                  // IOException, so callers that catch IOException will not catch it.
                  throw new Error("Error copying database");
              }
          }
  }

  /**
   * Check if the database already exist to avoid re-copying the file each time you open the application.
   * @return true if it exists, false if it doesn't
   */
  private boolean checkDataBase(){
      
	  SQLiteDatabase checkDB = null;
      
      File database = myContext.getDatabasePath(DB_PATH + DB_NAME);
      
      // Three outcomes: no file gives false; a file that cannot be opened gives false because the
      // catch leaves checkDB null; a file that opens gives true only when the stored db_ver equals
      // DB_VERSION. Example: stored 1 and DB_VERSION 2, so the file is deleted and false is
      // returned.
      if (database.exists()) {
    	  SharedPreferences db_pref = myContext.getSharedPreferences("db_settings", Context.MODE_PRIVATE);
		  int dbVer = db_pref.getInt("db_ver", 0);
    	  try { 
    		  checkDB = SQLiteDatabase.openDatabase(DB_PATH + DB_NAME, null, SQLiteDatabase.OPEN_READWRITE);
          }	catch (SQLiteException e) { //an unopenable database counts as missing
          }
    	  if (checkDB != null) {                   
    		  // The test connection is closed at once; from here on checkDB serves only as the
    		  // result flag.
    		  checkDB.close();
    		  if (DB_VERSION != dbVer) {
    			  myContext.deleteDatabase(DB_PATH + DB_NAME);
    			  checkDB = null;
    		  } 
    	  } 
      }

      return checkDB != null;
  }

  /**
   * Copies your database from your local assets-folder to the just created empty database in the
   * system folder, from where it can be accessed and handled.
   * This is done by transfering bytestream.
   * */
  private void copyDataBase() throws IOException{

      //Open your local db as the input stream

      InputStream myInput = myContext.getAssets().open(DB_NAME);

      // Path to the just created empty db

      OutputStream myOutput = new FileOutputStream(DB_PATH + DB_NAME);
      
      //transfer bytes from the inputfile to the outputfile

      byte[] buffer = new byte[1024];
      int length;
      // Copies the asset in chunks of up to 1024 bytes until read returns -1 at the end of the
      // stream.
      while ((length = myInput.read(buffer)) > 0){
          myOutput.write(buffer, 0, length);
      }

      //Close the streams
      myOutput.flush();
      myOutput.close();
      myInput.close();

  }

  public void openDataBase() throws SQLException{
      //Open the database
      String myPath = DB_PATH + DB_NAME;	
      myDataBase = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.OPEN_READWRITE);
  }

  @Override
  public synchronized void close() {
	  // Closes the connection that openDataBase opened as well as any connection the helper opened
	  // through getReadableDatabase.
	  if(myDataBase != null)
		  myDataBase.close();
	  super.close();
  }
    
  /**
   * Both callbacks are empty because the schema comes from the copied asset file, not from SQL run
   * here.
   */
  @Override
  public void onCreate(SQLiteDatabase db) {
  }
  
  @Override
  public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
  }
 
  /**
   * Loads all suras and caches them in SAVED_SURA
   */  
  public SparseArray<Map<String, String>> SQLquery() {
  	// Reads exactly SURA_COUNT rows whatever the table holds, storing row n under key n so the
  	// keys run 1 to 114. The cursor must therefore return at least 114 rows.
  	SparseArray<Map<String, String>> tmpMap = new SparseArray<Map<String, String>>();
  	Cursor cursor = myDataBase.rawQuery("SELECT `id`, `az`, `info`, `saved_verse` FROM sura ORDER BY `id` ASC", null);
  	cursor.moveToFirst();
  	for(int i = 1; i <= SURA_COUNT; i++) {
  		Map<String, String> tmpIntMap = new HashMap<String, String>();
  		tmpIntMap.put("id", cursor.getString(cursor.getColumnIndex("id")));
  		// Columns 1 and 2 are az and info, by their position in the SELECT list.
  		tmpIntMap.put("az", cursor.getString(1));
  		tmpIntMap.put("info", cursor.getString(2));
  		tmpIntMap.put("saved_verse", cursor.getString(cursor.getColumnIndex("saved_verse")));
  		tmpMap.put(i, tmpIntMap);
  		cursor.moveToNext();
  	}
  	cursor.close();
  	// Replaces the static cache, so later getSavedSura calls see saved_verse as it was when this
  	// query ran.
  	SAVED_SURA = tmpMap;
  	return tmpMap;
  }
  
  public SparseArray<Map<String, Integer>> SearchCount(String incLng, String incSmall, String incStr) {
  	// An empty language code falls back to the az text column.
  	if (incLng.equals("")) {
  		incLng = "az";
  	}
  	SparseArray<Map<String, Integer>> tmpMap = new SparseArray<Map<String, Integer>>();
  	// A full-text MATCH joins the two terms with OR, so a verse that matches either term counts.
  	// One row comes back per sura with any match, together with its match count. Example: matches
  	// in three verses of sura 2 and one verse of sura 7 give two entries keyed from 1 in row
  	// order, {sid 2, count 3} and {sid 7, count 1}.
  	Cursor dataCount = myDataBase.rawQuery("SELECT sura_id, count(*) FROM `verses` WHERE `desc_" + incLng + "` MATCH ? GROUP BY `sura_id`",
  				new String[] { incSmall + " OR " + incStr });
  	dataCount.moveToFirst();
  	for (int i = 1; i <= dataCount.getCount(); i++) {
  		Map<String, Integer> tmpIntMap = new HashMap<String, Integer>();
  		tmpIntMap.put("sid", dataCount.getInt(0));
  		tmpIntMap.put("count", dataCount.getInt(1));
  		tmpMap.put(i, tmpIntMap);
  		dataCount.moveToNext();
  	}
  	dataCount.close();
  	return tmpMap;
  }
  
 public SparseArray<SparseArray<Map<String, String>>> SQLsearch(String incLng, String incSmall, String incStr) {
  	int cursura = 0;
  	int v = 0;
  	SparseArray<Map<String, String>> verseId = null;
  	SparseArray<SparseArray<Map<String, String>>> all = new SparseArray<SparseArray<Map<String, String>>>();
  	// Uses the same MATCH as SearchCount, but returns each matching verse with its text in the
  	// chosen language.
  	Cursor cursor = myDataBase.rawQuery("SELECT `sura_id`, `verses_id`, `desc_" + incLng + "` FROM `verses` WHERE `desc_" 
  				+ incLng + "` MATCH ?", new String[] { incSmall + " OR " + incStr });
  	cursor.moveToFirst();
  	for (int i = 1; i <= cursor.getCount(); i++) {
  		// A new inner array starts whenever sura_id differs from the previous row's, and v resets
  		// to 0. The outer map is keyed by sura id, so each sura's verses sit at 0, 1, 2 and so on.
  		if (cursura != cursor.getInt(0)) {
  			cursura = cursor.getInt(0);
  			verseId = new SparseArray<Map<String, String>>();
  			v = 0;
  		}
  		Map<String, String> data = new HashMap<String, String>();
  		data.put("vid", cursor.getString(cursor.getColumnIndex("verses_id")));
  		data.put("lang", cursor.getString(2));
  		verseId.put(v, data);
  		all.put(cursura, verseId);
		v++;
  		cursor.moveToNext();
  	}
  	cursor.close();
  	return all;
  }
 
 public SparseArray<Map<String, String>> getSavedSura() {
     return SAVED_SURA;
 }
 
 public int getSavedVerse(int sura_id) {
	// Reads the bookmark straight from the table, not from the SAVED_SURA cache; an id with no row
	// leaves the cursor empty, and getInt then throws.
	Cursor cursor = myDataBase.rawQuery("SELECT `saved_verse` FROM sura WHERE id =" + sura_id + " ORDER BY `id` ASC LIMIT 1", null);
	cursor.moveToFirst();
	int curSavedVerse = cursor.getInt(0);
	cursor.close();
	return curSavedVerse;
 }
 
 public String getSuraTitle(int sura_id) {
	Cursor cursor = myDataBase.rawQuery("SELECT `az` FROM sura WHERE id =" + sura_id + " ORDER BY `id` ASC LIMIT 1", null);
	cursor.moveToFirst();
	String suraTitle = cursor.getString(0);
	cursor.close();
	return suraTitle;
 }
 
 public boolean SaveVerse(int sura_id, int verse_to_save) {
  	boolean result;
  	// Works as a toggle. Saving a verse that differs from the stored one writes it and returns
  	// true; saving the same verse again clears it to 0 and returns false. Example: stored 5, save
  	// 5, the column becomes 0 and the result is false.
  	if (getSavedVerse(sura_id) != verse_to_save) {
  		myDataBase.execSQL("UPDATE `sura` SET `saved_verse`=" + verse_to_save + " WHERE `id`=" + sura_id);
  		result = true;
  	} else {
  		myDataBase.execSQL("UPDATE `sura` SET `saved_verse`=0 WHERE `id`=" + sura_id);
  		result = false;
  	}
  	return result;
  }
  
  public SparseArray<Map<String, String>> getVersesById(int sura_id) {
  	SparseArray<Map<String, String>> tmpMap = new SparseArray<Map<String, String>>();
  	// Returns the sura's verses in verse order, keyed from 1, each with both its Arabic and
  	// Azerbaijani text.
  	Cursor cursor = myDataBase.rawQuery("SELECT `verses_id`, `desc_ar`, `desc_az` FROM verses WHERE sura_id=" + sura_id + " ORDER BY `verses_id` ASC", null);
  	cursor.moveToFirst();
  	for (int i = 1; i <= cursor.getCount(); i++) {
  		Map<String, String> tmpIntMap = new HashMap<String, String>();
  		tmpIntMap.put("id", cursor.getString(cursor.getColumnIndex("verses_id")));
  		tmpIntMap.put("ar", cursor.getString(1));
  		tmpIntMap.put("az", cursor.getString(2));
  		tmpMap.put(i, tmpIntMap);
  		cursor.moveToNext();
  	}
  	cursor.close();
  	return tmpMap;
  }
  
}
