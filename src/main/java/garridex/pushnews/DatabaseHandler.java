/*
 * Stores received news in a single SQLite table in the "NewsManager" database. addNews inserts
 * rows whose ids the caller provides, getAllNews and getNews read them back into News objects,
 * setSeen changes a row's seen flag from 'N' to 'Y', and getLastNewsId finds the highest id among
 * rows with source 1. isNetworkAvailable is a static connectivity check that does not touch the
 * database.
 */
package garridex.pushnews;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.ArrayList;
import java.util.List;

public class DatabaseHandler extends SQLiteOpenHelper {
	private static final int DATABASE_VERSION = 1;	
	private static final String DATABASE_NAME = "NewsManager";
	public static final String TABLE_NEWS = "News";
    private static final String KEY_ID = "id";
    private static final String KEY_NAME = "name";
    private static final String KEY_DATE = "date";
    private static final String KEY_LINK = "link";
    private static final String KEY_CODE = "code";
    /**
     * Seen flag column: new rows default to 'N', and setSeen writes 'Y'.
     */
    private static final String KEY_SEEN = "is_seen";

    private static final String KEY_CAT_ID = "cat_id";
    private static final String KEY_CAT_NAME = "cat_name";
    
    private static final String KEY_SOURCE = "source";
    private static final String KEY_MSG = "message";
	
	public DatabaseHandler(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// getAllNews reads SELECT * by column index, so this column order must match the indexes 0
		// to 9 used there.
		String CREATE_NEWS_TABLE = "CREATE TABLE " + TABLE_NEWS  + "(" +
                KEY_ID + " INTEGER PRIMARY KEY NOT NULL," + 
				KEY_NAME + " TEXT," + 
                KEY_DATE + " TEXT," + 
				KEY_CODE + " TEXT," + 
                KEY_LINK + " TEXT," +                 
				KEY_SEEN + " TEXT DEFAULT 'N', " + 
				KEY_CAT_ID+ " INTEGER, " +
				KEY_CAT_NAME+ " TEXT, " +
				KEY_SOURCE + " INTEGER," +
				KEY_MSG+ " TEXT" +
				")";
		db.execSQL(CREATE_NEWS_TABLE);
	}

	/**
	 * Any version change deletes every stored news row before the table is created again.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Drop older table if existed
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_NEWS);
		 
		// Create tables again
		onCreate(db);
	}	
 
	/**
	 * The caller supplies the primary key in news._id; SQLiteDatabase.insert returns -1 when the
	 * row cannot be inserted, for example when the id already exists.
	 */
	long addNews(News news, String table) {
		SQLiteDatabase db = this.getWritableDatabase();
		 
		ContentValues values = new ContentValues();
		values.put(KEY_NAME, news.getName());
		values.put(KEY_DATE, news.getDate());
		values.put(KEY_CODE, news.getCode());
		values.put(KEY_LINK, news.getLink());
		values.put(KEY_CAT_ID, news.cat_id);
		values.put(KEY_ID, news._id);
		values.put(KEY_CAT_NAME, news.cat_name);
		values.put(KEY_SOURCE, news.source);
		values.put(KEY_MSG, news.msg);
		// Inserting Row
		long result = db.insert(table, null, values);
		db.close(); // Closing database connection
		return result;
	}

	/**
	 * Returns the largest id among rows whose source is 1, or 0 if there are none: with rows 4 and
	 * 9 at source 1 and row 12 at source 2, the result is 9.
	 */
	public int getLastNewsId() {
	
		SQLiteDatabase db =  this.getReadableDatabase();
		
		Cursor cursor = db.query(TABLE_NEWS, new String[] { KEY_ID , KEY_SOURCE}, KEY_SOURCE+ "=?",
				new String[] { String.valueOf(1) }, null, null, KEY_ID + " desc", "1");
						
		int last_id = 0;
		if(cursor!=null ){
			if(cursor.moveToFirst()){
				last_id =cursor.getInt(0);
				
			}
			cursor.close();
		}
		return last_id;	
	}
	
	News getNews(int id) {
		SQLiteDatabase db = this.getReadableDatabase();
		 
		// The projection lists columns explicitly, so indexes 6 to 9 below mean cat_id, cat_name,
		// source and message, whatever the table layout is.
		Cursor cursor = db.query(TABLE_NEWS, new String[] { KEY_ID,
				KEY_NAME, KEY_DATE, KEY_LINK, KEY_CODE , KEY_SEEN , KEY_CAT_ID,KEY_CAT_NAME, KEY_SOURCE , KEY_MSG}, KEY_ID + "=?",
				new String[] { String.valueOf(id) }, null, null, null, null);
		if (cursor != null)
			cursor.moveToFirst();
		
		News news = new News(Integer.parseInt(cursor.getString(0)), cursor.getInt(6), cursor.getString(7),			
				cursor.getString(1), cursor.getString(2), cursor.getString(3), cursor.getString(4), cursor.getString(5), cursor.getInt(8), cursor.getString(9));
		cursor.close();
		return news;
	}
 
	public void setSeen(int record_id){
		
		SQLiteDatabase db = this.getWritableDatabase();
		 
		ContentValues values = new ContentValues();
		values.put(KEY_SEEN, "Y");
		db.update(TABLE_NEWS, values, KEY_ID + " = ?", new String[] { String.valueOf(record_id) });
	}
	
	/**
	 * Returns at most 200 rows, newest id first; the table name is pasted into the SQL, so it must
	 * be a known table.
	 */
	public List<News> getAllNews(String table) {
		List<News> newsList = new ArrayList<News>();
		// Select All Query
		String selectQuery = "SELECT  * FROM " + table + " ORDER BY "+ KEY_ID + " DESC limit 200";
 
		SQLiteDatabase db = this.getWritableDatabase();
		Cursor cursor = db.rawQuery(selectQuery, null);
 
		// looping through all rows and adding to list
		if (cursor.moveToFirst()) {
			do {
				News news = new News();
				news.setID(Integer.parseInt(cursor.getString(0)));
				news.setName(cursor.getString(1));
				news.setDate(cursor.getString(2));
				news.setCode(cursor.getString(3));
				news.setLink(cursor.getString(4));
				
				news.setSeen(cursor.getString(5));
				news.cat_id = cursor.getInt(6);
				news.cat_name = cursor.getString(7);
				news.source = cursor.getInt(8);
				news.msg = cursor.getString(9);
				// Adding news to list
				newsList.add(news);
			} while (cursor.moveToNext());
		}
		cursor.close();
		
		// return news list
		return newsList;
	}
	
	public void deleteNews(News news) {
		SQLiteDatabase db = this.getWritableDatabase();
		db.delete(TABLE_NEWS, KEY_ID + " = ?",new String[] { String.valueOf(news.getID()) });
		db.close();
	}
 
	
	public int getNewsCount() {
		// Counts rows by loading the whole table and reading the cursor's count.
		String countQuery = "SELECT  * FROM " + TABLE_NEWS;
		
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = db.rawQuery(countQuery, null);
		int count = cursor.getCount();
		cursor.close();
		return count;
	}	

	/**
	 * True only when there is an active network and it is connected.
	 */
	public static boolean isNetworkAvailable(Context c) {
	    ConnectivityManager connectivityManager 
	          = (ConnectivityManager) c.getSystemService(Context.CONNECTIVITY_SERVICE);
	    NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
	    return activeNetworkInfo != null && activeNetworkInfo.isConnected();
	}	
}
