/*
 * Builds a dialog that lists one row per item string, each tagged with its index, and reports the
 * tapped index to the listener. setItems must be called before the dialog is created, since
 * onCreateDialog reads items.length. The window has no title, a transparent background and a width
 * of the screen minus 60 dp.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lin.R;
import com.lin.utils.DisplayUtils;

public final class ItemPickerDialog extends TimedDialogFragment implements
		OnClickListener {
	private String[] items;
	private Object payload;
	private OnItemSelectListener listener;

	public final void setItems(String[] items, Object payload) {
		this.items = items;
		this.payload = null;
	}

	@Override
	public final Dialog onCreateDialog(Bundle savedInstanceState) {
		View parent = LayoutInflater.from(getActivity()).inflate(
				R.layout.dialog_single_select, null, false);
		LayoutInflater inflater = LayoutInflater.from(getActivity());
		LinearLayout layout = (LinearLayout) parent
				.findViewById(R.id.input_layout);
		// With one item, i == 0 matches first, so that single row gets the top background.
		int size = items.length;
		for (int i = 0; i < size; i++) {
			View view = inflater.inflate(R.layout.dialog_single_item, null);
			TextView textView = (TextView) view.findViewById(R.id.inputTitle);
			textView.setText(items[i]);
			layout.addView(view);
			// 首项、末项和中间项使用不同的背景
			if (i == 0) {
				view.setBackgroundResource(R.drawable.dialog_item_top);
			} else if (i == size - 1) {
				view.setBackgroundResource(R.drawable.dialog_item_bottom);
			} else {
				view.setBackgroundResource(R.drawable.dialog_item_middle);
			}
			// The index tag is what onClick passes to the listener.
			view.setTag(i);
			view.setOnClickListener(this);
		}
		Dialog dialog = new Dialog(getActivity());
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// A transparent window background means only the inflated layout and its row drawables are
		// drawn.
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		dialog.setContentView(parent);
		final WindowManager.LayoutParams lp = dialog.getWindow()
				.getAttributes();
		lp.width = getResources().getDisplayMetrics().widthPixels
				- DisplayUtils.dpToPx(getActivity(), 60);

		dialog.getWindow().setAttributes(lp);
		return dialog;
	}

	@Override
	public final void onClick(View v) {
		// Taps on untagged views, or before a listener is set, are ignored.
		if (v.getTag() == null || listener == null) {
			return;
		}
		int id = (Integer) v.getTag();
		listener.onItemSelected(id);
	}

	public final void setOnItemSelectListener(OnItemSelectListener listener) {
		this.listener = listener;
	}

}
