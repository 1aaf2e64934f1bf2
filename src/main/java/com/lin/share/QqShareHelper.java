/*
 * Shares a ShareContent to QQ or Qzone through the Tencent SDK. One Tencent instance is made
 * lazily from the application context and kept in a static field; each helper builds its own
 * QQShare and QzoneShare from its token. Each share fills a Bundle from the content and passes a
 * listener that toasts errors, and Qzone shares start on a new thread.
 */
package com.lin.share;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.lin.R;
import com.tencent.connect.share.QQShare;
import com.tencent.connect.share.QzoneShare;
import com.tencent.tauth.Tencent;

import java.util.ArrayList;

public final class QqShareHelper {

	Activity activity;
	QzoneShare qzoneShare;
	private QQShare qqShare = null;
	private int reqType = 1;
	private static Tencent tencent;

	public QqShareHelper(final Activity activity) {
		this.activity = activity;
		// Only the first helper creates the instance; later helpers reuse it whatever activity
		// they get.
		if (tencent == null) tencent = Tencent.createInstance("YOUR_QQ_APP_ID", activity.getApplicationContext());
		this.qqShare = new QQShare(activity, tencent.getQQToken());
		this.qzoneShare = new QzoneShare(activity, tencent.getQQToken());
	}


	public void shareToQQ(final ShareContent content) {
		final Bundle params = new Bundle();
		if(reqType != 5) {
			params.putString("title", content.title);
			params.putString("targetUrl", content.targetUrl);
			params.putString("summary", content.summary);
		}
		// An empty or null imagePath leaves the image key out.
		if (!TextUtils.isEmpty(content.imagePath)) {
			if(reqType == 5) {
				params.putString("imageLocalUrl", content.imagePath);
			} else {
				params.putString("imageUrl", content.imagePath);
			}
			params.putString(reqType == 5? "imageLocalUrl":"imageUrl", content.imagePath);
		}
		params.putString("appName", activity.getString(R.string.app_name));
		params.putInt("req_type", reqType);
		params.putInt("cflag", 0);

		qqShare.shareToQQ(activity, params, new QqListener(this));
	}

	public void shareToQzone(final ShareContent content) {
		final Bundle params = new Bundle();
		params.putInt("req_type", reqType);
		params.putString("title", content.title);
		params.putString("summary", content.summary);
		if(reqType != 6) {
			params.putString("targetUrl",
					content.targetUrl);
		}
		if (!TextUtils.isEmpty(content.imagePath)) {
			final ArrayList<String> localImageUrls = new ArrayList<String>();
			localImageUrls.add(content.imagePath);
			params.putStringArrayList("imageUrl",
					localImageUrls);
		}

		// A fresh thread runs each Qzone share; errors still reach the UI thread because
		// ToastUtils posts through runOnUiThread.
		new Thread(new QzoneShareTask(this, params)).start();
	}
}
