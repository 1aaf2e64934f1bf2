/*
 * Stores the chosen image sharing option and rereads it. It shows the matching share_image_state
 * label as the row's subtitle, using entry 0 for an out-of-range index.
 */
package com.lin.settings;

import com.lin.R;
import com.lin.dialog.ItemCallback;
import com.lin.social.ApiHelper;

final class ShareImageListener implements ItemCallback {
	private final SettingItem item;
	private SettingsAdapter adapter;

	ShareImageListener(SettingsAdapter adapter, SettingItem item) {
		this.adapter = adapter;
		this.item = item;
	}

	@Override
	public void onItemSelected(int chooseIndex) {
		ApiHelper.setShareImage(chooseIndex);
		String[] shareImage = adapter.fragment.getResources().getStringArray(R.array.share_image_state);
		int index = ApiHelper.getShareImage();
		if (index >= shareImage.length || index < 0) {
			index = 0;
		}
		// An empty array leaves the subtitle blank instead of indexing into it.
		String state = shareImage.length > 0 ? shareImage[index] : "";
		item.value = state;
		adapter.fragment.adapter.notifyDataSetChanged();
	}
}
