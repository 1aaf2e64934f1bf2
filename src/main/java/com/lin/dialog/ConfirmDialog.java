/*
 * Yes-or-no dialog that shows a message with two buttons: close only dismisses, and confirm calls
 * the ConfirmCallback, if one is set, then dismisses. setMessage must come before show because
 * onCreateDialog reads the message once. The callback is read only at click time.
 */
package com.lin.dialog;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.lin.R;
import com.lin.utils.DisplayUtils;

public final class ConfirmDialog extends TimedDialogFragment implements OnClickListener {
	private ConfirmCallback callback;

	private String message;
	private Object tag;

	public final void setMessage(String message, Object tag) {
		this.message = message;
		this.tag = tag;
	}

	@Override
	public final Dialog onCreateDialog(Bundle savedInstanceState) {
		View dialogView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_confirm, null, false);

		TextView msgView = (TextView) dialogView.findViewById(R.id.title);
		msgView.setText(message);

		dialogView.findViewById(R.id.close).setOnClickListener(this);
		dialogView.findViewById(R.id.confirm).setOnClickListener(this);

		Dialog dialog = new Dialog(getActivity());
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		dialog.setContentView(dialogView);

		WindowManager.LayoutParams wl = dialog.getWindow().getAttributes();
		// Width is the screen width less 40 dp, wider margins than the 20 dp of the comment and
		// input dialogs.
		wl.width = getResources().getDisplayMetrics().widthPixels - DisplayUtils.dpToPx(getActivity(), 40);
		dialog.getWindow().setAttributes(wl);

		return dialog;
	}

	@Override
	public final void onClick(View v) {
		switch (v.getId()) {
		case R.id.close:
			dismiss();
			break;
		case R.id.confirm:
			// A missing callback makes confirm act like close.
			if (callback != null) {
				callback.onConfirm();
			}
			dismiss();
			break;
		}
	}

	public final void setCallback(ConfirmCallback callback) {
		this.callback = callback;
	}

}
