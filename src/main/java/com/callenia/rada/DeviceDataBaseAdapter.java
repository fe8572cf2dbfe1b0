package com.callenia.rada;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Saved devices, one row per MAC. Row _id is the row index the caller gives (0, 1, 2...).
 * Table names come from the caller's constant, never from input.
 */
public class DeviceDataBaseAdapter
{
	private static final String DB_NAME = "device.db";
	private static final int DB_VERSION = 1;

	private final DatabaseHelper mDatabaseHelper;
	public SQLiteDatabase mSQLiteDatabase = null;

	private static class DatabaseHelper extends SQLiteOpenHelper
	{
		DatabaseHelper(Context context) {
			super(context, DB_NAME, null, DB_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			// tables are made by createTable
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		}
	}

	public DeviceDataBaseAdapter(Context context) {
		mDatabaseHelper = new DatabaseHelper(context);
	}

	public void open() {
		mSQLiteDatabase = mDatabaseHelper.getWritableDatabase();
	}

	public void close() {
		mDatabaseHelper.close();
	}

	public void createTable(String table) {
		mSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS " + table
				+ " (_id INTEGER PRIMARY KEY, name TEXT, mac TEXT, bletype INTEGER, reserved INTEGER)");
	}

	// reserved: every caller passes 0 and nothing reads it back
	public long insertData(String table, int rowIndex, String name, String mac, int bletype, int reserved) {
		ContentValues values = new ContentValues();
		values.put("_id", rowIndex);
		values.put("name", name);
		values.put("mac", mac);
		values.put("bletype", bletype);
		values.put("reserved", reserved);
		return mSQLiteDatabase.insert(table, null, values);
	}

	public Cursor fetchAllData(String table) {
		return mSQLiteDatabase.query(table, null, null, null, null, null, "_id");
	}

	// Cursor already on the row with that index
	public Cursor fetchData(String table, int rowIndex) {
		Cursor cursor = mSQLiteDatabase.query(table, null, "_id = ?",
				new String[]{String.valueOf(rowIndex)}, null, null, null);
		if (cursor != null) {
			cursor.moveToFirst();
		}
		return cursor;
	}
}
