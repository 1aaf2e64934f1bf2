/*
 * Opens the cache database for writing when built and passes inserts, deletes, updates and raw
 * queries straight to it, with ensureOpen getting a new handle from the helper once the old one is
 * closed.
 */
package com.lin.cachedb;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * Wraps one writable database. The first argument of insert, delete and update is the table name.
 */
public class CacheDbManager {
	private SQLiteDatabase db;

	private CacheDbHelper dbHelper;

	public CacheDbManager(Context context) {
		dbHelper = new CacheDbHelper(context);
		db = dbHelper.getWritableDatabase();
	}

	private CacheDbManager() {
	}

	/**
	 * Callers run this before each operation so that a closed handle is replaced rather than used.
	 */
	public final void ensureOpen() {
		if (db == null || !db.isOpen())
			db = dbHelper.getWritableDatabase();
	}

	public final void insert(String table, ContentValues values) {
		db.insert(table, null, values);
	}

	public final void delete(String table, String whereClause,
			String[] whereArgs) {
		db.delete(table, whereClause, whereArgs);
	}

	public final Cursor query(String sql, String[] selectionArgs) {
		// Only a null handle is reopened here; a closed but non-null one is passed on as is.
		if (db == null)
			ensureOpen();
		return db.rawQuery(sql, selectionArgs);
	}

	public final int update(String table, ContentValues values,
			String whereClause, String[] whereArgs) {

		return db.update(table, values, whereClause, whereArgs);
	}

}
