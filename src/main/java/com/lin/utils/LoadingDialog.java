/*
 * Shows a ProgressDialog over the given activity and closes it later; each show call makes a new
 * dialog, and dismiss acts only on the latest one.
 */
package com.lin.utils;

import android.app.Activity;
import android.app.ProgressDialog;

import com.lin.R;

/**
 * 显示和关闭加载中的进度对话框
 */
public final class LoadingDialog {

	private Activity activity;

	private ProgressDialog dialog;

	public LoadingDialog(Activity activity) {
		super();
		this.activity = activity;
	}

	public final void show(String message) {
		// A null message falls back to the common_loading string resource.
		if (message == null) {
			message = activity.getString(R.string.common_loading);
		}
		dialog = new ProgressDialog(activity);
		dialog.setMessage(message);
		dialog.show();
	}

	public final void dismiss() {
		if (dialog != null && dialog.isShowing()) {
			// The dialog is closed only when DataUtils.checkActivity accepts the activity.
			if (DataUtils.checkActivity(activity)) {
				dialog.dismiss();
			}
		}
	}

}
