/*
 * Wraps one SQLite file that holds two small tables, each read only by an exact match on one
 * column. open must be called before any insert or query, because db stays null until then, and
 * close releases the helper's connection. The cursors that the queries return belong to the
 * caller, who must close them.
 */
package com.pritabex.meme.troll.db.free;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Small local store: "messages" remembers one-off prompts already shown, "photos" records the
 * days on which a photo was uploaded.
 */
public class DBAdapter {
	private static final String DATABASE_NAME = "rageMeme.db";
	private static final int DATABASE_VERSION = 1;

	private static final String TABLE_MESSAGES = "messages";
	private static final String TABLE_PHOTOS = "photos";
	public static final String KEY_ROWID = "_id";
	public static final String KEY_VALUE = "value";
	public static final String KEY_MESSAGE = "message";
	public static final String KEY_NAME = "name";
	public static final String KEY_DATE = "date";

	private final DatabaseHelper dbHelper;
	private SQLiteDatabase db;

	public DBAdapter(Context context) {
		dbHelper = new DatabaseHelper(context);
	}

	private static class DatabaseHelper extends SQLiteOpenHelper {
		DatabaseHelper(Context context) {
			super(context, DATABASE_NAME, null, DATABASE_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			// Runs only when the file does not exist yet; AUTOINCREMENT ids are never reused after
			// a row is deleted.
			db.execSQL("CREATE TABLE " + TABLE_MESSAGES + " (" + KEY_ROWID
					+ " INTEGER PRIMARY KEY AUTOINCREMENT, " + KEY_VALUE + " TEXT, " + KEY_MESSAGE + " TEXT)");
			db.execSQL("CREATE TABLE " + TABLE_PHOTOS + " (" + KEY_ROWID
					+ " INTEGER PRIMARY KEY AUTOINCREMENT, " + KEY_NAME + " TEXT, " + KEY_DATE + " TEXT)");
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			// Any version change drops both tables with all their rows, then recreates them empty.
			db.execSQL("DROP TABLE IF EXISTS " + TABLE_MESSAGES);
			db.execSQL("DROP TABLE IF EXISTS " + TABLE_PHOTOS);
			onCreate(db);
		}
	}

	public DBAdapter open() {
		// getWritableDatabase creates or upgrades the file on its first call, so onCreate or
		// onUpgrade run inside this call.
		db = dbHelper.getWritableDatabase();
		return this;
	}

	public void close() {
		dbHelper.close();
	}

	public long insertMessage(String value, String message) {
		ContentValues values = new ContentValues();
		values.put(KEY_VALUE, value);
		values.put(KEY_MESSAGE, message);
		// Returns the new row id, or -1 if the insert failed. Nothing stops duplicate rows, and
		// getMessage then returns all of them.
		return db.insert(TABLE_MESSAGES, null, values);
	}

	/**
	 * All message rows whose message equals the given one.
	 */
	public Cursor getMessage(String message) {
		return db.query(TABLE_MESSAGES, new String[] { KEY_ROWID, KEY_VALUE, KEY_MESSAGE },
				KEY_MESSAGE + " = ?", new String[] { message }, null, null, null);
	}

	public long insertPhoto(String name, String date) {
		ContentValues values = new ContentValues();
		values.put(KEY_NAME, name);
		values.put(KEY_DATE, date);
		return db.insert(TABLE_PHOTOS, null, values);
	}

	/**
	 * All photo rows recorded for the given date.
	 */
	public Cursor getPhoto(String date) {
		// Matches the date text exactly, so the stored and the queried dates must use the same
		// format; the cursor's row count is the number of rows saved for that day.
		return db.query(TABLE_PHOTOS, new String[] { KEY_ROWID, KEY_NAME, KEY_DATE },
				KEY_DATE + " = ?", new String[] { date }, null, null, null);
	}
}
