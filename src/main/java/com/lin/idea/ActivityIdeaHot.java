/*
 * Shows the "hot" idea list: initData asks ListLoader for type 25 with flag 1, details and up to 5
 * comments per entry, and has the results shown in the pull-to-refresh list.
 */
package com.lin.idea;

import android.view.KeyEvent;

import com.lin.idea.base.BaseActivity;
import com.lin.loader.ListLoader;
import com.lin.view.PullToRefreshListView;

import java.util.HashMap;

/**
 * @Description: 点子-精彩
 */

public class ActivityIdeaHot extends BaseActivity {

	private PullToRefreshListView listView;

	@Override
	public final void initView() {
		setContentView(R.layout.activity_idea_news);
		listView = (PullToRefreshListView) findViewById(R.id.listview);
	}

	@Override
	public final void bindListeners() {

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A first back press returns false without calling super, so this activity reports the key
		// unhandled and does not start its own default back handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public final void initData() {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("type", "25");
		params.put("flag", "1");
		params.put("detail", "1");
		params.put("isComment", "1");
		params.put("cNum", String.valueOf(5));
		// The cache key follows the flag, giving "index1" here.
		String cache = "index" + "1";
		params.put("cache", cache);
		ListLoader loader = new ListLoader();
		loader.load(params, this, listView);

	}

}
