/*
 * Receives the image picked through ImagePicker. It keeps the image's url on the fragment for the
 * later save and shows the bitmap in the avatar view.
 */
package com.lin.ui;

import android.graphics.Bitmap;

import com.lin.dialog.ImageCallback;

/**
 * Pick image callback
 */
final class AvatarCallback implements ImageCallback {
	private UserProfileFragment owner;

	AvatarCallback(UserProfileFragment fragment) {
		this.owner = fragment;
	}

	@Override
	public final void onImageReady(String url, Bitmap bitmap) {
		owner.avatarUrl = url;
		owner.avatarView.setImageBitmap(bitmap);
	}
}
