/*
 * Writes the picked entry of the sex array into the profile's sex field and closes the picker.
 * buildUpdateParams later maps that text back to its index.
 */
package com.lin.ui;

import com.lin.dialog.ItemPickerDialog;
import com.lin.dialog.OnItemSelectListener;

final class SexSelectListener implements OnItemSelectListener {
	private final ItemPickerDialog dialog;
	private final String[] items;
	private UserProfileFragment owner;

	SexSelectListener(UserProfileFragment fragment, String[] items,
			ItemPickerDialog dialog) {
		this.owner = fragment;
		this.items = items;
		this.dialog = dialog;
	}

	@Override
	public final void onItemSelected(int position) {
		owner.sexView.setText(items[position]);
		dialog.dismiss();
	}
}
