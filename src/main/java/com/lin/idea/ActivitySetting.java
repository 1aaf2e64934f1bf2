/*
 * Settings screen built from the preferences XML and stored in the "com.lin.idea_preferences"
 * file. It has five list preferences (text size, background, cache time, cache count, image cache
 * time) and a clean-data entry. onCreate wires one change listener to all five lists and seeds
 * four of them from stored values with defaults. Changing the text size also clears the
 * CacheManager cache.
 */
package com.lin.idea;

import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceScreen;

import com.lin.data.cache.DataStore;
import com.lin.util.CacheManager;
import com.lin.util.PreferenceHelper;

/**
 * Activity to show and handle the preference panel.
 *
 */
public class ActivitySetting extends PreferenceActivity implements
		Preference.OnPreferenceChangeListener {

	private ListPreference textSizePref;
	private ListPreference backgroundPref;

	private ListPreference cacheTimePref;
	private ListPreference cacheNumPref;
    private ListPreference cacheImagePref;
	private CacheManager cacheManager;
	
	private PreferenceScreen cleanDataPref;
	
	DataStore dataStore;
	
	PreferenceHelper dataHelper;
    
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.preferences);
		// Redirects reads and writes of these preferences to the named shared-preferences file.
		getPreferenceManager().setSharedPreferencesName("com.lin.idea_preferences");
		
		this.cacheManager = CacheManager.getInstance(getApplicationContext());
		this.dataHelper = new PreferenceHelper(this);
		this.dataStore = DataStore.getInstance(this);
		
		this.textSizePref = (ListPreference) this.findPreference("textSize");
		this.textSizePref.setOnPreferenceChangeListener(this);
		
		this.backgroundPref = (ListPreference) this.findPreference("backgroundImage");
		this.backgroundPref.setOnPreferenceChangeListener(this);
		
		this.cacheTimePref = (ListPreference) this.findPreference("cacheTime");
		this.cacheTimePref.setOnPreferenceChangeListener(this);
		
		this.cacheNumPref = (ListPreference)this.findPreference("cacheNum");
		this.cacheNumPref.setOnPreferenceChangeListener(this);
		
		this.cacheImagePref = (ListPreference)this.findPreference("cacheImageTime");
		this.cacheImagePref.setOnPreferenceChangeListener(this);
		
		this.cleanDataPref = (PreferenceScreen)this.findPreference("cleanData");
		this.findPreference("cleanData");
		// Tapping the clean-data entry is handled by CleanDataListener, which receives this
		// activity.
		this.cleanDataPref.setOnPreferenceClickListener(new CleanDataListener(this));
		
		// Defaults when nothing is stored: text size "14", cache time "1", cache count "3", image
		// cache time "3". The background list is not seeded here.
		this.textSizePref.setValue(this.textSizePref.getSharedPreferences().getString("textSize", "14"));
		this.cacheTimePref.setValue(this.cacheTimePref.getSharedPreferences().getString("cacheTime", "1"));
		this.cacheNumPref.setValue(this.cacheNumPref.getSharedPreferences().getString("cacheNum", "3"));
		this.cacheImagePref.setValue(this.cacheImagePref.getSharedPreferences().getString("cacheImageTime", "3"));
	}

	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue) {
		if (preference == this.textSizePref) {
			// A new text size makes cached content stale, so the cache is cleared before the new
			// value is stored.
			cacheManager.clearCache();
            ((ListPreference) preference).setValue(newValue.toString());
		}else
		if (backgroundPref == preference) {
			((ListPreference) preference).setValue(newValue.toString());
		}else
		if (cacheTimePref == preference) {
			((ListPreference) preference).setValue(newValue.toString());
		}else
		if(cacheNumPref == preference){
			((ListPreference) preference).setValue(newValue.toString());
		}else
		if(cacheImagePref == preference){
			((ListPreference) preference).setValue(newValue.toString());
		}
		// Returning false stops the framework from saving the value itself; each branch above has
		// already stored it with setValue.
		return false;
	}
}
