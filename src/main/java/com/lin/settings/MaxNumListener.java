/*
 * Stores the chosen text length limit and reads it back as an index into max_num_index. It shows
 * that entry, as stored in MenuConfig, as the row's subtitle.
 */
package com.lin.settings;

import com.lin.R;
import com.lin.dialog.ItemCallback;
import com.lin.social.ApiHelper;
import com.lin.utils.MenuConfig;

final class MaxNumListener implements ItemCallback {
	private final SettingItem item;
	private SettingsAdapter adapter;

	MaxNumListener(SettingsAdapter adapter, SettingItem item) {
		this.adapter = adapter;
		this.item = item;
	}

	/**
	 * Also updates MenuConfig.maxTextLength, so the new limit applies without a restart.
	 */
	@Override
	public void onItemSelected(int chooseIndex) {
		ApiHelper.setMaxNum(chooseIndex);
		String[] maxNum = adapter.fragment.getResources().getStringArray(R.array.max_num_index);
		int index = ApiHelper.getMaxNum();
		// A stored index outside the array uses entry 0, and an empty array falls back to 140.
		if (index >= maxNum.length || index < 0) {
			index = 0;
		}
		MenuConfig.maxTextLength = Integer.valueOf(maxNum.length > 0 ? maxNum[index] : "140");
		item.value = MenuConfig.maxTextLength + "";
		adapter.fragment.adapter.notifyDataSetChanged();
	}
}
