/*
 * Shows the "recommended" idea list: like the hot list, but ListLoader is asked for type 25 with
 * flag 4, and results go into the pull-to-refresh list with up to 5 comments each.
 */
package com.lin.idea;

import android.view.KeyEvent;

import com.lin.idea.base.BaseActivity;
import com.lin.loader.ListLoader;
import com.lin.view.PullToRefreshListView;

import java.util.HashMap;

/**
 * @Description: 点子-推荐
 * 
 */

public class ActivityIdeaRecommend extends BaseActivity {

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
	public final void initData() {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("type", "25");
		params.put("flag", "4");
		params.put("detail", "1");
		params.put("isComment", "1");
		params.put("cNum", String.valueOf(5));
		// The key is "index4", so this list keeps its cache apart from the flag-1 list.
		String cache = "index" + "4";
		params.put("cache", cache);
		ListLoader loader = new ListLoader();
		loader.load(params, this, listView);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning false on a first back press skips super, so this activity does not start its
		// own back handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

}
