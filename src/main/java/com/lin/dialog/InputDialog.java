/*
 * Text entry dialog with a title, an optional prefilled text and hint, and close, confirm and
 * erase buttons. configure or configureWithHint must run before show, since onCreateDialog reads
 * those fields once. Confirm passes the trimmed text and the tag to the InputCallback and then
 * dismisses.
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
import android.widget.EditText;
import android.widget.TextView;

import com.lin.R;
import com.lin.utils.DisplayUtils;

public final class InputDialog extends TimedDialogFragment implements OnClickListener {
	private InputCallback callback;

	private String title;
	private String initialText;
	private Object tag;
	private EditText inputField;

	/**
	 * 0 means no hint, so the field keeps whatever hint its layout sets.
	 */
	private int hintResId;

	public final void configure(String title, String initialText, Object tag) {
		this.title = title;
		this.initialText = initialText;
		this.tag = tag;
	}

	/**
	 * Goes through configure first, so all four values are set together.
	 */
	public final void configureWithHint(String title, String initialText, Object tag, int hintResId) {
		configure(title, initialText, tag);

		this.hintResId = hintResId;
	}

	@Override
	public final Dialog onCreateDialog(Bundle savedInstanceState) {
		View dialogView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_input, null, false);

		inputField = (EditText) dialogView.findViewById(R.id.inputField);

		TextView viewTitle = (TextView) dialogView.findViewById(R.id.title);
		viewTitle.setText(title);

		if (hintResId != 0) {
			inputField.setHint(hintResId);
		}

		// Null or empty initial text leaves the field untouched.
		if (initialText != null && initialText.length() > 0) {
			inputField.setText(initialText);
		}

		dialogView.findViewById(R.id.close).setOnClickListener(this);
		dialogView.findViewById(R.id.confirm).setOnClickListener(this);
		dialogView.findViewById(R.id.eraseText).setOnClickListener(this);

		Dialog dialog = new Dialog(getActivity());
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		dialog.setContentView(dialogView);

		WindowManager.LayoutParams wl = dialog.getWindow().getAttributes();
		wl.width = getResources().getDisplayMetrics().widthPixels - DisplayUtils.dpToPx(getActivity(), 20);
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
			// Without a callback confirm only dismisses; the text is read and trimmed only when
			// someone will receive it.
			if (callback != null) {
				String in = inputField.getText().toString().trim();
				callback.onInputConfirmed(in, tag);
			}
			dismiss();
			break;

		case R.id.eraseText:
			// Erase clears the field but keeps the dialog open.
			inputField.setText("");
			break;
		}
	}

	public final void setCallback(InputCallback callback) {
		this.callback = callback;
	}
}
