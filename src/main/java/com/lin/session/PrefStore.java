/*
 * Lazily created wrapper around the app's default SharedPreferences. Every put or remove commits
 * at once, blocking until the write is done. getString returns null for a missing key, while the
 * boolean and int getters take the caller's default.
 */
package com.lin.session;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public final class PrefStore {
	private SharedPreferences prefs;

	private static PrefStore instance;

	public static PrefStore getInstance(Context context) {
		// The preferences are fetched from the first caller's context and reused by all later
		// calls.
		if (instance == null) {
			instance = new PrefStore(context);
		}
		return instance;
	}

	private PrefStore(Context context) {
		prefs = PreferenceManager.getDefaultSharedPreferences(context);
	}

	public final boolean getBoolean(String key, boolean defValue) {
		return prefs.getBoolean(key, defValue);
	}

	public final void putBoolean(String key, boolean value) {
		prefs.edit().putBoolean(key, value).commit();
	}

	public final int getInt(String key, int defValue) {
		return prefs.getInt(key, defValue);
	}

	public final void putInt(String key, int value) {
		prefs.edit().putInt(key, value).commit();
	}

	public final String getString(String key) {
		return prefs.getString(key, null);
	}

	public final void putString(String key, String value) {
		prefs.edit().putString(key, value).commit();
	}

	public final void remove(String key) {
		prefs.edit().remove(key).commit();
	}

}
