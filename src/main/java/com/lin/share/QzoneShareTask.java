/*
 * Runnable that performs one Qzone share with a prepared Bundle, using the helper's QzoneShare and
 * activity.
 */
package com.lin.share;

import android.os.Bundle;

final class QzoneShareTask implements Runnable {
	QqShareHelper helper;
	private final Bundle params;

	QzoneShareTask(final QqShareHelper helper, final Bundle params) {
		this.helper = helper;
		this.params = params;
	}

	@Override
	public final void run() {
		helper.qzoneShare.shareToQzone(helper.activity, params, new QzoneListener(this));
	}

}
