/*
 * Stores the chosen list line spacing index, shows the spacing value ApiHelper derives from
 * resources as the row's subtitle, and refreshes the settings list.
 */
package com.lin.settings;

import com.lin.dialog.ItemCallback;
import com.lin.social.ApiHelper;

final class ListLineSpacingListener implements ItemCallback {
	private final SettingItem item;
	private SettingsAdapter adapter;

	ListLineSpacingListener(SettingsAdapter adapter, SettingItem item) {
		this.adapter = adapter;
		this.item = item;
	}

	@Override
	public void onItemSelected(int chooseIndex) {
		ApiHelper.setLineSpacing(chooseIndex);
		int value = ApiHelper.getLineSpacingValue(adapter.fragment.getResources());
		item.value = value + "";
		adapter.fragment.adapter.notifyDataSetChanged();
	}
}
