/*
 * Opens a prebuilt SQLite dictionary that ships as an app asset and runs lookups, updates and
 * deletes on it. getInstance builds one shared object and takes a single writable handle from the
 * open helper, and every query method below uses that handle. prepareDatabase copies the asset
 * over the database path only when no file is there yet. Opening the handle already creates an
 * empty file, so the copy only happens if prepareDatabase runs on a constructor-made object before
 * getInstance. Rows come back as Record objects; loadAllWords fills the shared Constants.records
 * list instead of returning one.
 */
package com.galvetix.helper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import com.galvetix.allpashtodrama.Constants;
import com.galvetix.model.Record;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

public class DBManagerDict {
	private static final String DATABASE_NAME = "a_dictionary";
	private static final int DATABASE_VERSION = 1;

	private SQLiteDatabase database;
	private final Context context;
	/**
	 * Static, so each constructor call replaces the helper that close() and getInstance use.
	 */
	private static DatabaseHelper dbHelper;

	private static DBManagerDict instance;

	/**
	 * Builds the object only on the first call; any context passed later is ignored.
	 */
	public static DBManagerDict getInstance(Context context) {
		if (instance == null) {
			instance = new DBManagerDict(context);
			instance.database = dbHelper.getWritableDatabase();
		}
		return instance;

	}

	public DBManagerDict(Context ctx) {
		this.context = ctx;
		dbHelper = new DatabaseHelper(this.context);
	}

	/**
	 * Closes the databases opened through the current static helper.
	 */
	public void close() {
		dbHelper.close();
	}

	/**
	 * When the file is missing, the helper opens a readable database first and the asset is then
	 * copied over it. An IOException from the copy is rethrown as an Error that carries only its
	 * message.
	 */
	public void prepareDatabase() throws IOException {
		boolean dbExist = databaseExists();
		if (dbExist) {

		} else {
			// Opening through the helper creates the databases directory and a file, so the
			// FileOutputStream in the copy has a directory to write into.
			this.dbHelper.getReadableDatabase();
			try {
				this.copyDatabaseFromAssets();
			} catch (IOException e) {
				throw new Error(e.getMessage());
			}
		}
	}

	/**
	 * Checks only that a file is present, not what it holds.
	 */
	private boolean databaseExists() {
		try {
			File dbFile = context.getDatabasePath(DATABASE_NAME);
			return dbFile.exists();
		} catch (SQLiteException e) {
			return false;
		}
	}

	/**
	 * Copies the .sqlite asset byte for byte in 1 KB chunks, replacing the file at the database
	 * path; the loop stops when read returns 0 or -1.
	 */
	public void copyDatabaseFromAssets() throws IOException {
		File outputDatabase = context.getDatabasePath(DATABASE_NAME);
		InputStream mInput = context.getAssets().open(
				DATABASE_NAME + ".sqlite");
		String outFileName = outputDatabase.getAbsolutePath();
		OutputStream mOutput = new FileOutputStream(outFileName);
		byte[] buffer = new byte[1024];
		int size;
		while ((size = mInput.read(buffer)) > 0) {
			mOutput.write(buffer, 0, size);
		}
		mOutput.flush();
		mOutput.close();
		mInput.close();
	}

	/**
	 * Reads every a_Group row (_id, word, meaning) and appends it to Constants.records. The list
	 * is not cleared first, so a second call adds each entry again.
	 */
	public void loadAllWords() {
		ArrayList<Record> lst = new ArrayList<Record>();
		Cursor cursor = database
				.query("a_Group",
						new String[] { "_id", "word", "meaning" },
						null, null, null, null,
						null);
		if (cursor != null) {

			if (cursor.moveToFirst()) {
				do {
					int id = cursor.getInt(cursor.getColumnIndex("_id"));
					String urdu_word = cursor.getString(cursor
							.getColumnIndex("word"));
					String eng_word = cursor.getString(cursor
							.getColumnIndex("meaning"));
					Record p = new Record(id, urdu_word, eng_word);
					lst.add(p);
				} while (cursor.moveToNext());
			}
			cursor.close();
		}
		Constants.records.addAll(lst);
	}

	/**
	 * Tries an update first and inserts only if no row matched. The result means different things:
	 * the number of updated rows, or the new row id cast to int, or -1 when the insert fails. For
	 * example, with no match and a new row id of 42, it returns 42.
	 */
	public int updateOrInsert(String table, String nullColumnHack,
			ContentValues values, String whereClause, String[] whereArgs) {



		int affectedRows = database.update(table, values, whereClause,
				whereArgs);
		// No row updated: insert instead and return the new row id
		if (affectedRows == 0) {
			affectedRows = (int) database.insert(table,nullColumnHack,  values);
		}

		return affectedRows;

	}

	/**
	 * Needs the table to have word_id, urdu_word, eng_word and is_urdu columns, or query throws.
	 * is_urdu becomes the Record type.
	 */
	public ArrayList<Record> getWordsFromTable(String tableName)
			throws SQLException {

		ArrayList<Record> lst = new ArrayList<Record>();
		Cursor cursor = database.query(tableName,
				new String[] { "word_id", "urdu_word", "eng_word", "is_urdu" },
				null, null, null, null, null);
		if (cursor != null) {

			if (cursor.moveToFirst()) {
				do {
					int id = cursor.getInt(cursor.getColumnIndex("word_id"));
					String urdu_word = cursor.getString(cursor
							.getColumnIndex("urdu_word"));
					String eng_word = cursor.getString(cursor
							.getColumnIndex("eng_word"));
					int type = cursor.getInt(cursor.getColumnIndex("is_urdu"));
					Record p = new Record(id, type, urdu_word, eng_word);
					lst.add(p);
				} while (cursor.moveToNext());
			}
			cursor.close();
		}
		return lst;
	}

	/**
	 * True when favorites has at least one row with this word_id; the number is written straight
	 * into the selection text.
	 */
	public boolean isFavorite(long curItemId) throws SQLException {
		boolean isExist = false;
		Cursor cursor = database.query("favorites", new String[] { "word_id" },
				"word_id" + "=" + curItemId, null, null, null, null, null);
		if (cursor != null) {
			isExist = cursor.moveToFirst();
			cursor.close();
		}
		return isExist;
	}

	/**
	 * True only if at least one favorites row was deleted.
	 */
	public boolean removeFavorite(long rowId) {
		return database.delete("favorites", "word_id" + "=" + rowId, null) > 0;
	}

	/**
	 * With a null where clause every history row is deleted; returns false if history was already
	 * empty.
	 */
	public boolean clearHistory() {
		return database.delete("history", null, null) > 0;
	}

	/**
	 * type is a column name placed in the SQL text, and query is bound with "%" appended. So "ab"
	 * matches values that start with "ab". Any "%" or "_" inside query also act as wildcards.
	 */
	public ArrayList<Record> searchWordsByPrefix(String type, String query)
			throws SQLException {

		ArrayList<Record> lst = new ArrayList<Record>();
		String sql = "SELECT _id,word,meaning FROM a_Group WHERE "
				+ type + " like ?";
		Cursor cursor = database.rawQuery(sql, new String[] { query + "%" });
		if (cursor != null) {

			if (cursor.moveToFirst()) {
				do {
					int id = cursor.getInt(cursor.getColumnIndex("_id"));
					String urdu_word = cursor.getString(cursor
							.getColumnIndex("word"));
					String eng_word = cursor.getString(cursor
							.getColumnIndex("meaning"));
					Record p = new Record(id, urdu_word, eng_word);
					lst.add(p);
				} while (cursor.moveToNext());
			}
			cursor.close();
		}

		return lst;
	}

	/**
	 * onCreate and onUpgrade are empty: the schema comes only from the copied asset, and with
	 * version 1 no upgrade step ever runs.
	 */
	private static class DatabaseHelper extends SQLiteOpenHelper {

		DatabaseHelper(Context context) {
			super(context, DATABASE_NAME, null, DATABASE_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		}
	}
}
