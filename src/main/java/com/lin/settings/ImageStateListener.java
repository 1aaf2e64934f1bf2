/*
 * Stores the chosen image display state and rereads it. It shows the matching image_state label as
 * the row's subtitle, using entry 0 when the index is out of range.
 */
package com.lin.settings;

import com.lin.R;
import com.lin.dialog.ItemCallback;
import com.lin.social.ApiHelper;

final class ImageStateListener implements ItemCallback {
	private final SettingItem item;
	private SettingsAdapter adapter;

	ImageStateListener(SettingsAdapter adapter, SettingItem item) {
		this.adapter = adapter;
		this.item = item;
	}

	@Override
	public void onItemSelected(int chooseIndex) {
		ApiHelper.setImageState(chooseIndex);
		String[] imageState = adapter.fragment.getResources().getStringArray(R.array.image_state);
		int index = ApiHelper.getImageState();
		if (index >= imageState.length || index < 0) {
			index = 0;
		}
		// An empty array leaves the subtitle blank instead of indexing into it.
		String state = imageState.length > 0 ? imageState[index] : "";
		item.value = state;
		adapter.fragment.adapter.notifyDataSetChanged();
	}
}
