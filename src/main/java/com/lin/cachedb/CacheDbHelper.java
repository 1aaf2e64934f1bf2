/*
 * Creates and versions the SQLite file http_cache.db. It holds one table, cache, and each row
 * keeps a key, its stored value, a free-text about field, the time it was added and an integer
 * state.
 */
package com.lin.cachedb;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class CacheDbHelper extends SQLiteOpenHelper {
	/**
	 * Raising this number makes onUpgrade run once on existing installs, which wipes all cached
	 * rows.
	 */
	private static int version = 4;

	public CacheDbHelper(Context context) {
		super(context, "http_cache.db", null, version);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("create table cache"
				+ "( _id integer primary key autoincrement,"
				+ "about text," + "key text," + "value text,"
				+ "addtime long," + "state int"
				+ ")");
		System.out.println("create database");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// The table holds only cached replies, so an older one is dropped and made anew.
		db.execSQL("drop table if exists cache");
		onCreate(db);
		System.out.println("update database");
	}

}
