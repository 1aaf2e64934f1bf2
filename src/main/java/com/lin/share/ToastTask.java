/*
 * Runnable, run on the UI thread by ToastUtils, that cancels the toast held in ToastUtils.toast
 * and shows a new short one, so only the latest message stays visible.
 */
package com.lin.share;

import android.app.Activity;
import android.widget.Toast;

final class ToastTask implements Runnable {
	private final String msg;
	private final Activity activity;

	ToastTask(final Activity activity, final String msg) {
		this.activity = activity;
		this.msg = msg;
	}

	@Override
	public final void run() {
		if (ToastUtils.toast != null) {
			ToastUtils.toast.cancel();
			ToastUtils.toast = null;
		}
		ToastUtils.toast = Toast.makeText(this.activity, this.msg, Toast.LENGTH_SHORT);
		ToastUtils.toast.show();
	}
}
