/*
 * Wraps one SQLiteOpenHelper as a singleton bound to the application context. setup must run
 * before any query, because db stays null until open is called. Each table has the same columns: a
 * local autoincrement _id, the server element id, the element fields, and notif_id copied out of
 * data. Queries return cursors ordered by _id, and the caller closes them.
 */
package com.vellator.sdks.refs.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * SQLite store of the elements. Every call takes the server index (0) that picks the table.
 */
public class UtilDataBase {

	public static final String K_ID = "_id";
	public static final String K_ELEM_ID = "elem_id";
	public static final String K_NAME = "name";
	public static final String K_TYPE = "type";
	public static final String K_EXPIRES = "expires";
	public static final String K_LAT = "lat";
	public static final String K_LON = "lon";
	public static final String K_RADIUS = "radius";
	public static final String K_NOTIF_ID = "notif_id";
	public static final String K_DATA = "data";

	private static final String DB_NAME = "refs.db";
	private static final int DB_VERSION = 1;
	/**
	 * Indexed by the servidor argument; only index 0 exists, so any other value throws
	 * ArrayIndexOutOfBoundsException.
	 */
	private static final String[] TABLES = { "elementos" };

	private static UtilDataBase instance;

	private final Context context;
	private final SQLiteOpenHelper helper;
	private SQLiteDatabase db;

	private UtilDataBase(Context context) {
		this.context = context;
		helper = new SQLiteOpenHelper(context, DB_NAME, null, DB_VERSION) {
			@Override
			public void onCreate(SQLiteDatabase db) {
				for (String table : TABLES) {
					// Every table in TABLES gets the same schema, created once when the database
					// file is first made.
					db.execSQL("CREATE TABLE " + table + " (" + K_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
							+ K_ELEM_ID + " INTEGER, " + K_NAME + " TEXT, " + K_TYPE + " TEXT, "
							+ K_EXPIRES + " INTEGER, " + K_LAT + " REAL, " + K_LON + " REAL, "
							+ K_RADIUS + " REAL, " + K_NOTIF_ID + " INTEGER, " + K_DATA + " TEXT)");
				}
			}

			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			}
		};
	}

	public static void setup(Context ctx) {
		Context app = ctx.getApplicationContext();
		// A new instance is built only on the first call or when the application context differs,
		// and the old helper is closed first.
		if (instance == null || instance.context != app) {
			if (instance != null)
				instance.close();
			instance = new UtilDataBase(app);
		}
		// Runs on every call, so setup also restores access after close().
		instance.open();
	}

	public static UtilDataBase getInstance() {
		return instance;
	}

	/** Opens the database, or reopens it after close(). */
	public synchronized void open() {
		if (db == null || !db.isOpen())
			db = helper.getWritableDatabase();
	}

	public synchronized void close() {
		helper.close();
		// With db cleared, open() fetches a fresh writable database next time.
		db = null;
	}

	public long insert(int servidor, ContentValues values) {
		return db.insert(TABLES[servidor], null, values);
	}

	/** Updates the row whose local id is the one in <b>values</b>. */
	public int update(int servidor, ContentValues values) {
		// values must hold K_ID, because that value alone picks the row to update.
		return db.update(TABLES[servidor], values, K_ID + " = ?",
				new String[] { values.getAsString(K_ID) });
	}

	public int delete(int servidor, long id) {
		return db.delete(TABLES[servidor], K_ID + " = ?", new String[] { String.valueOf(id) });
	}

	/** All the rows, or those matching <b>where</b> when it is not null. */
	public Cursor getCursor(int servidor, String where) {
		// where is passed without bind arguments, so any value it tests must be written into the
		// string itself.
		return db.query(TABLES[servidor], null, where, null, null, null, K_ID);
	}

	public Cursor getElemByElemId(int servidor, long elemId) {
		return query(servidor, K_ELEM_ID + " = ?", String.valueOf(elemId));
	}

	public Cursor getElemByType(int servidor, String type) {
		return query(servidor, K_TYPE + " = ?", type);
	}

	public Cursor getElemByWindowNotyId(int servidor, int notifId) {
		// Only window rows match, and notifId -1 finds the windows whose data had no notifId.
		return query(servidor, K_TYPE + " = ? AND " + K_NOTIF_ID + " = ?", "wndw",
				String.valueOf(notifId));
	}

	private Cursor query(int servidor, String where, String... args) {
		return db.query(TABLES[servidor], null, where, args, null, null, K_ID);
	}
}
