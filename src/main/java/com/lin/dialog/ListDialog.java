/*
 * Titled list of strings shown as a dialog, reporting the tapped row's position to an
 * ItemCallback. Everything is passed to the constructor and read once in onCreateDialog, where a
 * StringListAdapter fills the list.
 */
package com.lin.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.TextView;

import com.lin.R;
import com.lin.utils.DisplayUtils;

public final class ListDialog extends TimedDialogFragment implements OnItemClickListener {
	private ItemCallback callback;

	private String[] items;
	private ListView listView;
	private Object set;
	private Context context;

	private String title;

	/**
	 * For the system, which recreates a shown dialog after a rotation: its items are not kept, so it
	 * comes back empty.
	 */
	public ListDialog() {
		// An empty array, not null, lets StringListAdapter.getCount return 0.
		this(null, null, new String[0], null, null);
	}

	public ListDialog(Context context, String title, String[] items, ItemCallback callback, Object set) {
		this.title = title;
		this.items = items;
		this.callback = callback;
		this.context = context;
		this.set = set;
	}

	@Override
	public final Dialog onCreateDialog(Bundle savedInstanceState) {
		View dialogView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_items, null, false);

		listView = (ListView) dialogView.findViewById(R.id.listView);

		TextView viewTitle = (TextView) dialogView.findViewById(R.id.listTitle);
		// A null title leaves the heading blank.
		viewTitle.setText(title);

		// The adapter uses the context given to the constructor, or getActivity() for a recreated dialog.
		if (context == null) {
			context = getActivity();
		}
		StringListAdapter adapter = new StringListAdapter(context, items);
		listView.setAdapter(adapter);

		listView.setOnItemClickListener(this);

		Dialog dialog = new Dialog(getActivity());
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		dialog.setContentView(dialogView);

		WindowManager.LayoutParams wl = dialog.getWindow().getAttributes();
		// Width is the screen width less 60 dp, narrower than the other dialogs in this package.
		wl.width = getResources().getDisplayMetrics().widthPixels - DisplayUtils.dpToPx(getActivity(), 60);
		dialog.getWindow().setAttributes(wl);

		return dialog;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Dismiss comes before the callback, so a callback that throws still leaves the dialog
		// closed.
		dismiss();

		if (this.callback != null) {
			this.callback.onItemSelected(position);
		}
	}
}
