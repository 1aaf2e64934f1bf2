/*
 * Adapter showing each string of an array as one row of item_string_list. It reuses row views
 * through a ViewHolder stored in the view's tag.
 */
package com.lin.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lin.R;

public final class StringListAdapter extends BaseAdapter {
	private String[] items;

	private LayoutInflater inflater;
	
	private Context context;

	public StringListAdapter(Context context, String[] items) {
		this.context = context;
		this.items = items;
		this.inflater = LayoutInflater.from(this.context);
	}

	@Override
	public final int getCount() {
		// items must not be null; ListDialog passes an empty array when it has none.
		return items.length;
	}

	@Override
	public final Object getItem(int position) {
		return items[position];
	}

	@Override
	public final long getItemId(int position) {
		// Every row reports id 0, so the id passed to click listeners does not tell rows apart;
		// use the position.
		return 0;
	}

	@Override
	public final View getView(int position, View view, ViewGroup parent) {
		ViewHolder itemHolder;

		if (view == null) {
			view = inflater.inflate(R.layout.item_string_list, null);
			itemHolder = new ViewHolder();
			itemHolder.label = (TextView) view.findViewById(R.id.label);
			view.setTag(itemHolder);
		} else {
			itemHolder = (ViewHolder) view.getTag();
		}

		itemHolder.label.setText(items[position]);

		return view;
	}
}
