/*
 * Logs a message under the sdkDemo tag and shows it as a toast through ToastTask on the activity's
 * UI thread, so it can be called from any thread.
 */
package com.lin.share;

import android.app.Activity;
import android.util.Log;
import android.widget.Toast;

import com.lin.utils.DataUtils;

public final class ToastUtils {
	static Toast toast;

	public static final void logAndToast(Activity activity, String msg,
			String type) {
		// 调试信息输出到终端
		if ("w".equals(type)) {
			Log.w("sdkDemo", msg);
		} else if ("e".equals(type)) {
			Log.e("sdkDemo", msg);
		} else {
			Log.d("sdkDemo", msg);
		}
		activity.runOnUiThread(new ToastTask(activity, msg));
	}

	public static final void showToast(Activity activity, String msg) {
		// Proceeds only when DataUtils.checkActivity accepts the activity.
		if (DataUtils.checkActivity(activity)) {
			logAndToast(activity, msg, null);
		}
	}
}
