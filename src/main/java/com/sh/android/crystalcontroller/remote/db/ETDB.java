/*
 * Keeps the ET device model in one SQLite database behind a single process-wide helper.
 * getInstance creates it once, and onCreate builds the three tables the first time the file is
 * opened. The four data methods pass straight through to a readable or writable database.
 */
package com.sh.android.crystalcontroller.remote.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Local store of the ET device model (groups, devices and their keys), one SQLite database.
 */
public class ETDB extends SQLiteOpenHelper {

	private static final String DB_NAME = "ETDB.db";
	/**
	 * onUpgrade is empty, so raising this number would leave the existing tables as they are.
	 */
	private static final int DB_VERSION = 1;
	private static ETDB mInstance = null;

	private ETDB(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
	}

	public static synchronized ETDB getInstance(Context context) {
		if (mInstance == null) {
			// The application context keeps the long-lived singleton from holding on to an
			// activity.
			mInstance = new ETDB(context.getApplicationContext());
		}
		return mInstance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE ETGroup (id INTEGER PRIMARY KEY AUTOINCREMENT, group_name TEXT,"
				+ " group_res INTEGER, group_type INTEGER);");
		// gid points at ETGroup.id and ETKEY.did at ETDevice.id, but no foreign key is declared,
		// so a delete never removes child rows by itself (ETDevice.Delete removes the keys first).
		db.execSQL("CREATE TABLE ETDevice (id INTEGER PRIMARY KEY AUTOINCREMENT, gid INTEGER,"
				+ " device_name TEXT, device_type INTEGER, device_res INTEGER, device_sid TEXT,"
				+ " device_creattime TEXT);");
		db.execSQL("CREATE TABLE ETKEY (id INTEGER PRIMARY KEY AUTOINCREMENT, did INTEGER,"
				+ " key_name TEXT, key_res INTEGER, key_x REAL, key_y REAL, key_key INTEGER,"
				+ " key_value BLOB, key_brandindex INTEGER, key_brandpos INTEGER, key_row INTEGER,"
				+ " key_state INTEGER);");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	public Cursor queryData2Cursor(String sql, String[] selectionArgs) {
		// The caller owns the returned cursor and must close it, as ETDevice.Load does.
		return getReadableDatabase().rawQuery(sql, selectionArgs);
	}

	/** The new row's id, or -1 when the row was not inserted. */
	public long insertData(String table, ContentValues values) {
		return getWritableDatabase().insert(table, null, values);
	}

	public int updataData(String table, ContentValues values, String whereClause, String[] whereArgs) {
		// Returns the number of rows changed; a null whereClause updates every row of the table.
		return getWritableDatabase().update(table, values, whereClause, whereArgs);
	}

	public int deleteData(String table, String whereClause, String[] whereArgs) {
		// Returns the number of rows removed.
		return getWritableDatabase().delete(table, whereClause, whereArgs);
	}
}
