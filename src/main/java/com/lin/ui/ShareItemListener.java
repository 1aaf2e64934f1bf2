/*
 * Handles a pick in the share dialog. A post with no thumbnail url shares the saved app icon at
 * once. Otherwise the progress dialog is shown and the post image is downloaded through the image
 * service, and ImageRequestListener finishes the share with the same index.
 */
package com.lin.ui;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;

import com.lin.R;
import com.lin.dialog.ItemCallback;
import com.lin.http.image.service.ImageRequest;
import com.lin.http.image.service.SimpleImageRequest;
import com.lin.http.util.NetworkUtils;
import com.lin.social.ApiHelper;
import com.lin.utils.LoadingDialog;

/**
 * 分享回调接口
 */
final class ShareItemListener implements ItemCallback {
	private AwkwardDetailFragment fragment;

	ShareItemListener(AwkwardDetailFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onItemSelected(int which) {
		// 如果没有图片,分享应用图标
		if (TextUtils.isEmpty(this.fragment.awkward.sicon)) {
			Bitmap shareImage = ((BitmapDrawable) fragment.getResources()
					.getDrawable(R.drawable.icon)).getBitmap();
			String shareImagePath = ApiHelper.saveBitmap(shareImage, "cacheImage");
			// 进入分享
			this.fragment.shareTo(which, this.fragment.shareTargets,shareImagePath);
			return;
		}
		// 显示加载提示
		if (this.fragment.progressDialog == null) {
			this.fragment.progressDialog = new LoadingDialog(this.fragment
					.getActivity());
		}
		//显示对话框
		this.fragment.progressDialog.show(
				this.fragment.getString(R.string.share_image_hint)
				);
		// 获取分享图片地址
		String awkwardImagePath = this.fragment.awkward.micon;
		// 未开启大图分享且非WiFi时，分享缩略图
		if (ApiHelper.getShareImage() == 0
				&& !NetworkUtils.isWifi(this.fragment.getActivity()))
			awkwardImagePath = this.fragment.awkward.sicon;
		// 如果大图为空，分享缩略图
		if (TextUtils.isEmpty(awkwardImagePath)) {
			// The large url is used unless the share-image setting is 0 off WiFi; an empty large
			// url also falls back. For example, setting 0 on mobile data shares the thumbnail.
			awkwardImagePath = this.fragment.awkward.sicon;
		}
		// 下载图片
		ImageRequestListener imageListener = new ImageRequestListener(this.fragment,which);
		
		ImageRequest imageRequest = SimpleImageRequest.create(awkwardImagePath, false, false);
		
		AwkwardDetailFragment.getImageService().execute(imageRequest , imageListener);
	}
}
