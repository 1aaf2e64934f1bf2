/*
 * Shows a pull-to-refresh list filled by handing PagedListLoader a fixed set of request parameters
 * plus the current session's user id. Dialog id 11 builds a one-entry delete menu whose picks go
 * to MyWebItemClickListener.
 */
package com.lin.idea;

import android.app.AlertDialog;
import android.app.Dialog;
import android.view.KeyEvent;

import com.lin.idea.c.BaseActivity;
import com.lin.view.PullToRefreshListView;

import java.util.HashMap;

public class ActivityMyWeb extends BaseActivity {

	private PullToRefreshListView listView;

	@Override
	public final void initViews() {
		this.setContentView(R.layout.my_web);
		listView = (PullToRefreshListView) findViewById(R.id.list_content);
	}

	@Override
	public final void bindListeners() {
	}

	@Override
	public final void loadData() {
		// listView must already be set by initViews, since the loader is given it to fill. Every
		// value is a string: size 5 becomes "5", and the cache key becomes "index7".
		HashMap<String, String> values = new HashMap<String, String>();
		values.put("type", "40");
		values.put("flag", "7");
		values.put("byte", "1");
		values.put("isComment", "1");
		int size = 5;
		values.put("cNum", String.valueOf(size));
		values.put("cache", "index" + "7");
		values.put("userId",UserSession.getInstance().userId+"");
		values.put("issave","1");
		PagedListLoader.load(values, this, listView);
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog d;
		switch (id) {
		case 11:
			String[] items = new String[] { getString(R.string.delete) };
			// The builder uses getParent() as its context, so the dialog is built on the parent
			// activity rather than on this one.
			AlertDialog.Builder builder = new AlertDialog.Builder(getParent());
			builder.setTitle(R.string.reply_select);
			MyWebItemClickListener listener = new MyWebItemClickListener(this);
			builder.setItems(items, listener);
			d = builder.create();
			break;
		default:
			d = super.onCreateDialog(id);
		}
		return d;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back-key event is returned unhandled without reaching super. Held-key
		// repeats (repeat count above 0) and all other keys get the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

}
