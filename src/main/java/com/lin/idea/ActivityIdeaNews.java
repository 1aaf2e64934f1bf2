/*
 * Loads one fixed list through the inherited listLoader: type 40 with details, up to 5 comments
 * per item as cNum, cached under "news_awkward". While the list loads, a loading dialog is shown.
 */
package com.lin.idea;

import android.view.KeyEvent;

import com.lin.idea.base.BaseActivity;
import com.lin.view.PullToRefreshListView;

import java.util.HashMap;

public class ActivityIdeaNews extends BaseActivity {

	private PullToRefreshListView listView;

	@Override
	public final void initViews() {
		setContentView(R.layout.idea_news_weiqu);
		listView=(PullToRefreshListView) findViewById(R.id.ptr_list);
	}

	@Override
	public final void bindListeners() {
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public final void loadData() {
		new LoadingDialog().show(getString(R.string.loading_data_please_wait), this, 2, false);
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("type", "40");
		params.put("detail", "1");
		params.put("isComment", "1");
		params.put("cNum", 5+"");
		params.put("flag", "1");
		params.put("cache", "news_awkward");
		params.put("byte", "1");
		listLoader.load(params, this,listView);
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A first back press returns false without calling the base handler, so it never closes
		// this activity; only repeated key events reach the base class.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}
}
