/*
 * Keeps cached text by key in the cache table through one shared CacheDbManager, and every read
 * and write holds the same lock. getInstance must run once before the static save, delete and
 * load, because only its constructor sets dbManager. save writes a row for a new key and
 * overwrites the row for a known one; load turns the first matching row back into a CacheEntry.
 */
package com.lin.cachedb;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

public final class CacheStore {
	private static CacheDbManager dbManager;

	private static CacheStore instance;

	private static Object lock = new Object();

	/**
	 * Double-checked creation: the lock is taken only while no instance exists yet.
	 */
	public static CacheStore getInstance(Context context) {
		if (instance == null) {
			synchronized (lock) {
				if (instance == null) {
					instance = new CacheStore(context);
				}
			}
		}
		return instance;
	}

	private CacheStore(Context context) {
		dbManager = new CacheDbManager(context);
	}

	public static void save(CacheEntry entry) {
		synchronized (lock) {
			dbManager.ensureOpen();
			ContentValues values = new ContentValues();
			values.put("value", entry.value);
			values.put("key", entry.key);
			values.put("addtime", entry.addTime);
			values.put("state", entry.state);
			values.put("about", entry.about);

			// Counting the rows with this key decides between update and insert, so a key keeps
			// one row; if several already share it, update changes all of them.
			Cursor cursor = dbManager.query("select * from cache where key=?",
					new String[] { entry.key });
			int count = cursor.getCount();
			cursor.close();

			if (count > 0) {
				dbManager.update("cache", values, "key=?",
						new String[] { entry.key });
			} else {
				dbManager.insert("cache", values);
			}
		}
	}

	public static void delete(String about) {
		synchronized (lock) {
			dbManager.ensureOpen();
			// Passes no where clause, so every row of the table is removed.
			dbManager.delete("cache", null, null);
		}
	}

	public static CacheEntry load(String url) {
		if (url != null) {
			synchronized (lock) {
				dbManager.ensureOpen();
				Cursor cursor = dbManager.query("select  * from cache where key=?",
						new String[] { url });

				// The body returns on the first row; with no match the cursor is closed below and
				// null comes back.
				for (CacheEntry entry = null; cursor.moveToNext();) {
					entry = new CacheEntry();
					cursor.getInt(cursor.getColumnIndex("_id"));
					entry.key = cursor.getString(cursor
							.getColumnIndex("key"));
					entry.value = cursor
							.getString(cursor.getColumnIndex("value"));
					entry.about = cursor
							.getString(cursor.getColumnIndex("about"));
					entry.addTime = cursor.getLong(cursor
							.getColumnIndex("addtime"));
					entry.state = cursor.getInt(cursor
							.getColumnIndex("state"));
					cursor.close();

					return entry;
				}

				cursor.close();
			}
		}

		return null;
	}
}
