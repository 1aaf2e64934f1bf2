/*
 * Turns a row choice into an intent that is handed to picker.startIntent with that row's request
 * code. The camera intent writes its photo to picker.tempUri instead of returning it. Any index
 * other than 0 or 1 starts nothing, but the dialog is still dismissed.
 */
package com.lin.dialog;

import android.content.Intent;
import android.provider.MediaStore;

/**
 * Row 0 picks from the album (request 2), row 1 takes a photo into the picker's temp file
 * (request 1).
 */
final class ImageSourceSelectListener implements OnItemSelectListener {
	private ImagePicker picker;
	private ItemPickerDialog dialog;

	ImageSourceSelectListener(ImagePicker picker, ItemPickerDialog dialog) {
		this.picker = picker;
		this.dialog = dialog;
	}

	@Override
	public final void onItemSelected(int index) {
		if (index == 0) {
			Intent intent = new Intent(Intent.ACTION_PICK);
			intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
			picker.startIntent(intent, 2);
		} else if (index == 1) {
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, picker.tempUri);
			picker.startIntent(intent, 1);
		}
		dialog.dismiss();
	}
}
