/*
 * Qzone share callback that ignores cancel and completion and logs and toasts the error message on
 * the helper's activity.
 */
package com.lin.share;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

final class QzoneListener implements IUiListener {

	private QzoneShareTask task;
	QzoneListener(QzoneShareTask task){
		this.task=task;
	}
	@Override
	public final void onCancel() {
	}

	@Override
	public final void onComplete(final Object response) {
	}

	@Override
	public final void onError(final UiError uiError) {
		ToastUtils.logAndToast(task.helper.activity, "onError: "
				+ uiError.errorMessage, "e");
	}
}
