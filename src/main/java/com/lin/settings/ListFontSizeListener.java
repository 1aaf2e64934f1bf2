/*
 * Stores the chosen list font size index, shows the value ApiHelper derives from resources as the
 * row's subtitle, and refreshes the settings list.
 */
package com.lin.settings;

import com.lin.dialog.ItemCallback;
import com.lin.social.ApiHelper;

final class ListFontSizeListener implements ItemCallback {
	private final SettingItem item;
	private SettingsAdapter adapter;

	ListFontSizeListener(SettingsAdapter adapter, SettingItem item) {
		this.adapter = adapter;
		this.item = item;
	}

	@Override
	public void onItemSelected(int chooseIndex) {
		ApiHelper.setListFontSize(chooseIndex);
		int value = ApiHelper.getListFontSizeValue(adapter.fragment.getResources());
		item.value = value + "";
		adapter.fragment.adapter.notifyDataSetChanged();
	}
}
