/*
 * Stores the chosen reading font size index, shows the size value ApiHelper derives from resources
 * as the row's subtitle, and refreshes the settings list.
 */
package com.lin.settings;

import com.lin.dialog.ItemCallback;
import com.lin.social.ApiHelper;

final class FontSizeListener implements ItemCallback {
	private final SettingItem item;
	private SettingsAdapter adapter;

	FontSizeListener(SettingsAdapter adapter, SettingItem item) {
		this.adapter = adapter;
		this.item = item;
	}

	@Override
	public void onItemSelected(int chooseIndex) {
		ApiHelper.setFontSize(chooseIndex);
		int value = ApiHelper.getFontSizeValue(adapter.fragment.getResources());
		item.value = value + "";
		adapter.fragment.adapter.notifyDataSetChanged();
	}
}
