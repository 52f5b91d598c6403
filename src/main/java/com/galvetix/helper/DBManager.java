/*
 * Stores favorite videos in the local SQLite database "user_favorite_videos", in the single table
 * favorite_records. Callers must call open() before inserting, removing or querying, because those
 * methods use the database field that open() sets. close() closes the helper. The query methods
 * return cursors that the caller owns.
 */
package com.galvetix.helper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBManager
{

    private DatabaseHelper 	dbHelper;
    private final Context 	context;
    private SQLiteDatabase 	database;
	
	public DBManager(Context ctx) 
	{
		this.context = ctx;
		// Creating the helper does not open the database; open() does that.
		dbHelper = new DatabaseHelper(context);
	}
	
	public DBManager open() throws SQLException 
	{
		// On the first open, getWritableDatabase creates the file and runs onCreate.
		database = dbHelper.getWritableDatabase();
		return this;
	}
	
	public void close() 
	{
		dbHelper.close();
	}
	
	private static class DatabaseHelper extends SQLiteOpenHelper 
	{
		
		DatabaseHelper(Context context) 
		{
			// The schema version is 1, and onUpgrade does nothing, so raising the version would
			// leave the table as it is.
			super(context, "user_favorite_videos", null, 1);
		}
		
		//Creates the favorites table
		@Override
		public void onCreate(SQLiteDatabase sqliteDB) 
		{
			// video_id is not unique, so the same video can be stored more than once. All three
			// text columns are NOT NULL.
			sqliteDB.execSQL("create table favorite_records(FLD_ID integer primary key autoincrement, video_id text not null, video_title text not null, video_thumb text not null);");
		}
		
		@Override
		public void onUpgrade(SQLiteDatabase sqliteDB, int oldVersion, int newVersion) 
		{
			
		}
	}
	
	public long insertFavorite(String vid, String title, String thumb) 
    {
        ContentValues initialValues = new ContentValues();
        initialValues.put("video_id", vid);
        initialValues.put("video_title", title);
        initialValues.put("video_thumb", thumb);
        // Returns the new row id, or -1 if the insert fails, such as when a value is null.
        return database.insert("favorite_records", null, initialValues);
    }
    //---deletes a particular favorite---
    public boolean removeFavorite(String videoId)
    {
        // True when at least one row matched. Every row with that video_id is removed, duplicates
        // included.
        return database.delete("favorite_records", "video_id" + "=?", new String[] {String.valueOf(videoId)}) > 0;
    }
    //		---retrieves all the favorites---
    public Cursor getFavorites()
    {
        // Returns all rows with no ordering clause, so the row order is not guaranteed.
        return database.query("favorite_records", new String[] {
                        "FLD_ID", "video_id",
                        "video_title", "video_thumb"},
                null,
                null,
                null,
                null,
                null);
    }
    //		---retrieves a particular favorite---
    public Cursor getFavorite(String videoId) throws SQLException {
        // A DISTINCT query filtered on video_id. If nothing is stored for that id, the cursor is
        // empty rather than null.
        Cursor mCursor =

                database.query(true, "favorite_records", new String[] {
                                "FLD_ID", "video_id",
                                "video_title", "video_thumb"
                        },
                        "video_id" + "=?",
                        new String[] {String.valueOf(videoId)},
                        null,
                        null,
                        null,
                        null);

        return mCursor;

    }
}
