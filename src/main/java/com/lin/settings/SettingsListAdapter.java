/*
 * Presents a two-level list of groups and children as one flat ListView, where each group takes
 * one header row followed by its children. getItem, getView and onItemClick walk the groups in
 * order. They subtract one for each header and then the group's child count until the position
 * falls inside a group. Subclasses supply counts, objects, views and child click handling.
 */
package com.lin.settings;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

public abstract class SettingsListAdapter<K, T> extends BaseAdapter implements AdapterView.OnItemClickListener {
	public abstract int getGroupCount();

	public abstract int getChildCount(int groupPosition);

	public abstract K getGroup(int groupPosition);

	public abstract T getChild(int childPosition, int groupPosition);

	public abstract View getGroupView(K object, int groupPosition, View convertView, ViewGroup parent);

	public abstract View getChildView(T object, View groupView, int childPosition, int groupPosition, View convertView, ViewGroup parent);

	protected abstract void handleChildClick(View v, T child, int childPosition, int groupPosition);

	public int getCount() {
		int result = 0;
		// Example: groups of 4, 5 and 4 children give 5 + 6 + 5 = 16 rows.
		for (int i = getGroupCount() - 1; i >= 0; i--) {
			result += getChildCount(i) + 1;
		}
		return result;
	}

	public Object getItem(int position) {
		Object result = null;
		int groupCount = getGroupCount();
		// Example: with those groups, position 6 becomes 5 after the first header, skips 4
		// children to 1, then becomes 0 after the second header. That yields the first child of
		// the second group. A position past the end returns null.
		for (int i = 0; i < groupCount; i++) {
			if (position == 0) {
				result = getGroup(i);
				break;
			} else {
				position--;
			}

			int childCount = getChildCount(i);
			if (position < childCount) {
				result = getChild(position, i);
				break;
			} else {
				position -= childCount;
			}

		}
		return result;
	}

	public long getItemId(int position) {
		return 0;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View result = null;
		int groupCount = getGroupCount();
		for (int i = 0; i < groupCount; i++) {
			if (position == 0) {
				// A recycled view built for a child row is dropped so a header is never bound into
				// it. The tag must implement ViewTypeProvider or the cast throws
				// ClassCastException.
				if (convertView != null && convertView.getTag() != null && ((ViewTypeProvider) convertView.getTag()).getViewType() != ViewTypeProvider.VIEW_TYPE_GROUP) {
					convertView = null;
				}
				result = getGroupView(getGroup(i), i, convertView, parent);
				break;
			} else {
				position--;
			}

			int childCount = getChildCount(i);
			if (position < childCount) {
				if (convertView != null && convertView.getTag() != null && ((ViewTypeProvider) convertView.getTag()).getViewType() != ViewTypeProvider.VIEW_TYPE_CHILD) {
					convertView = null;
				}
				// The child index passed on is relative to its group.
				result = getChildView(getChild(position, i), null, position, i, convertView, parent);
				break;
			} else {
				position -= childCount;
			}

		}
		return result;
	}

	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (position <= getCount()) {
			int groupCount = getGroupCount();
			for (int i = 0; i < groupCount; i++) {
				// Header rows take no action; only child rows reach handleChildClick.
				if (position == 0) {
					getGroup(i);
					break;
				} else {
					position--;
				}

				int childCount = getChildCount(i);
				if (position < childCount) {
					handleChildClick(view, getChild(position, i), position, i);
					break;
				} else {
					position -= childCount;
				}

			}

		}
	}

}
