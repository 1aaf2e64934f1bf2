/*
 * Listener for MNetImageView's image requests. Only a finished request is acted on, after casting
 * the source to ImageRequest and the result to Bitmap. Failures are logged with the holder's
 * result, and start and progress are ignored.
 */
package com.lin.view;

import android.graphics.Bitmap;
import android.util.Log;

import com.lin.http.core.RequestListener;
import com.lin.http.core.ResultHolder;
import com.lin.http.core.UrlSource;
import com.lin.http.image.service.ImageRequest;

final class NetImageViewListener implements RequestListener {

	private MNetImageView imageView;

	NetImageViewListener(MNetImageView imageView) {
		this.imageView = imageView;
	}

	@Override
	public final void onRequestStart(UrlSource source) {
	}

	@Override
	public final void onRequestFailed(UrlSource source, ResultHolder holder) {
		Log.e("MNetImageView", "onRequestFailed=" + holder.result());
	}

	@Override
	public final void onRequestFinish(UrlSource source, ResultHolder holder) {

		final ImageRequest request = (ImageRequest) source;
		// The cast expects the holder's result to be a Bitmap or null; any other type throws
		// ClassCastException.
		final Bitmap bitmap = (Bitmap) holder.result();
		// A null bitmap leaves the current image in place.
		if(bitmap == null)
			return;
		// A reply to a request that has since been replaced is dropped, so a late older image
		// cannot overwrite a newer one.
		if(request == this.imageView.currentRequest)
		this.imageView.applyBitmap(bitmap);
	}

	@Override
	public void onRequestProgress(UrlSource source, int written, int total) {

	}

}
