/*
 * Gets the result of downloading a post image for sharing and finishes the share picked at dialog
 * index position. Both outcomes first dismiss the fragment's progress dialog, which
 * ShareItemListener creates and shows before it starts the request. On success a usable bitmap is
 * saved to a cache file and passed to shareTo; a null or recycled bitmap shares the app icon
 * instead; a failure only shows a toast while the fragment is attached.
 */
package com.lin.ui;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import com.lin.R;
import com.lin.http.core.HttpResponse;
import com.lin.http.core.RequestListener;
import com.lin.http.core.ResultHolder;
import com.lin.http.core.UrlSource;
import com.lin.share.ToastUtils;
import com.lin.social.ApiHelper;

/**
 * 下载图片
 */
final class ImageRequestListener implements RequestListener {

	private AwkwardDetailFragment fragment;
	/**
	 * Same meaning as shareTo's which: 0 to 4 are the fixed targets, 5 and up are queried apps.
	 */
	private int position;

	public ImageRequestListener(AwkwardDetailFragment fragment,int position) {
		this.fragment=fragment;
		this.position=position;
	}
	@Override
	public void onRequestStart(UrlSource urlSource) {

	}

	@Override
	public void onRequestProgress(UrlSource urlSource, int progress,
			int totalLen) {

	}

	@Override
	public void onRequestFailed(UrlSource urlSource,
			ResultHolder resultHolder) {
		fragment.progressDialog.dismiss();
		if(fragment.isAdded()){
			ToastUtils.showToast(fragment.getActivity(), fragment.getString(R.string.share_image_fail_hint));
		}
		

	}

	@Override
	public void onRequestFinish(UrlSource urlSource,
			ResultHolder resultHolder) {
		// The holder is read as an HttpResponse whose result is the downloaded Bitmap.
		Bitmap shareImage = (Bitmap) ((HttpResponse) resultHolder)
				.result();
		fragment.progressDialog.dismiss();
		// A user who left the screen meanwhile shares nothing, as on failure.
		if (!fragment.isAdded()) {
			return;
		}
				// 如果下载成功
			if (shareImage != null && !shareImage.isRecycled()) {
				// 保存图片到本地
				String shareImagePath = ApiHelper.saveBitmap(shareImage, "cacheImage");
				// 进入分享
				fragment.shareTo(position, fragment.shareTargets, shareImagePath);
				return;
			}else{
				// When there is no usable bitmap, the app icon is saved and shared in its place,
				// so the chosen target still gets an image.
				Bitmap shareImageIcon = ((BitmapDrawable) fragment.getResources()
						.getDrawable(R.drawable.icon)).getBitmap();
				String shareImagePath = ApiHelper.saveBitmap(shareImageIcon, "cacheImage");
				// 进入分享
				fragment.shareTo(position, fragment.shareTargets,shareImagePath);
				return;
			}
		

	}
}
