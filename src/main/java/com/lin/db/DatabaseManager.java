/*
 * Holds one writable SQLiteDatabase from DatabaseHelper and offers insert, raw query and update on
 * it. Each call first reopens the database if it was closed, so one manager can serve callers for
 * a long time.
 */
package com.lin.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class DatabaseManager {
    private DatabaseHelper helper;
    private SQLiteDatabase database;

    public DatabaseManager(Context context) {
        helper = new DatabaseHelper(context);
        database = helper.getWritableDatabase();
    }

    private DatabaseManager() {
    }

    /**
     * Calling getWritableDatabase on the same helper reopens the file if something else closed it.
     */
    private void ensureOpen() {
        if (database == null || !database.isOpen()) {
            database = helper.getWritableDatabase();
        }
    }

    public final void insert(final String table, final ContentValues cv) {
        ensureOpen();
        database.insert(table, null, cv);
    }

    /**
     * The returned Cursor stays open, and the caller must close it, as UserDao does.
     */
    public final Cursor query(final String sql, final String[] selectionArgs) {
        ensureOpen();
        if (database == null) {
            ensureOpen();
        }
        return database.rawQuery(sql, selectionArgs);
    }

    public final int update(final String table, final ContentValues cv,
                            final String whereClause, final String[] whereArgs) {
        ensureOpen();
        return database.update(table, cv, whereClause, whereArgs);
    }

}
