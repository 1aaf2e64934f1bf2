/*
 * Receives the picked image from ImagePicker and attaches it to ShareFragment: the path goes into
 * imagePath, the bitmap into the preview, and the clear button appears.
 */
package com.lin.ui;

import android.graphics.Bitmap;
import android.view.View;

import com.lin.dialog.ImageCallback;

final class ShareImageCallback implements ImageCallback {
    private ShareFragment fragment;

    ShareImageCallback(ShareFragment shareFragment) {
        this.fragment = shareFragment;
    }

    @Override
    public final void onImageReady(String path, Bitmap image) {
        fragment.imagePath = path;
        fragment.previewView.setImageBitmap(image);
        fragment.clearButton.setVisibility(View.VISIBLE);
    }

}
