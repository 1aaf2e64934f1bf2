/*
 * Receives the saved file path and the bitmap that ImagePicker produced.
 */
package com.lin.dialog;

import android.graphics.Bitmap;

public interface ImageCallback {
	void onImageReady(String iconPath, Bitmap bitmap);
}
