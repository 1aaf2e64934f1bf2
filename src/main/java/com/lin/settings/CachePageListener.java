/*
 * Stores the preload page count chosen in a dialog, then shows the stored choice as the row's
 * subtitle and refreshes the list. The stored choice is clamped to the cache_page_count array.
 */
package com.lin.settings;

import com.lin.R;
import com.lin.dialog.ItemCallback;
import com.lin.social.ApiHelper;

final class CachePageListener implements ItemCallback {
	private final SettingItem item;
	private SettingsAdapter adapter;

	CachePageListener(SettingsAdapter adapter, SettingItem item) {
		this.adapter = adapter;
		this.item = item;
	}

	@Override
	public void onItemSelected(int chooseIndex) {
		ApiHelper.setCachePageCount(chooseIndex);
		String[] cachePageCount = adapter.fragment.getResources().getStringArray(R.array.cache_page_count);
		int index = ApiHelper.getCachePageCount();
		// A stored index outside the array falls back to entry 0; for example, a stored 5 with
		// three entries shows entry 0.
		if (index >= cachePageCount.length || index < 0) {
			index = 0;
		}
		// Parsing normalises the entry, so "05" shows as "5"; "3" is used only when the array is
		// empty.
		String count = String.valueOf(Integer.valueOf(cachePageCount.length > 0 ? cachePageCount[index] : "3").intValue());
		item.value = count;
		adapter.fragment.adapter.notifyDataSetChanged();
	}
}
