/*
 * Shows a list for one category described by the intent extras type, typeId, flag and typeName. It
 * builds the request parameters and hands them to the inherited listLoader together with the
 * pull-to-refresh list. typeName is also the page title, and back first closes listLoader's dialog
 * if it is showing.
 */
package com.lin.idea;

import android.view.KeyEvent;
import android.view.View;

import com.lin.activity.BaseListActivity;
import com.lin.view.PullToRefreshListView;

import java.util.HashMap;

/**
 * 分类列表
 */
public class ActivityIdeaCategory extends BaseListActivity {

	private PullToRefreshListView listView;
	@Override
	public final void initViews() {
		super.initViews();
		listView=(PullToRefreshListView) findViewById(R.id.ptr_list);
		findViewById(R.id.title_progress).setVisibility(View.GONE);
	}
	@Override
	public final void loadList() {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("type", getIntent().getStringExtra("type"));
		params.put("typeId", getIntent().getIntExtra("typeId", 0)+"");
		params.put("flag", getIntent().getIntExtra("flag", 0)+"");
		// The cache key joins type, flag and typeId; type "20", flag 3 and typeId 7 give "20_3_7".
		params.put("cache", getIntent().getStringExtra("type")+"_"+getIntent().getIntExtra("flag", 0)+"_"+getIntent().getIntExtra("typeId", 0));
		params.put("byte", "1");
		params.put("isIcon", "1");
		params.put("userId", UserSession.getInstance().userId+"");
		// For flag 8, typeName is sent as addtime and replaces the cache key built above.
		if(getIntent().getIntExtra("flag", 0)==8){
			params.put("addtime", getIntent().getStringExtra("typeName"));
			params.put("cache", getIntent().getStringExtra("typeName"));
		}
		listLoader.load(params, this,listView);
	}
	@Override
	public final String getPageTitle() {
		return getIntent().getStringExtra("typeName");
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			// Back closes an open loader dialog without calling the base handler, so the activity
			// stays on screen.
			if (listLoader.dialog != null && listLoader.dialog.isShowing()) {
				listLoader.dialog.dismiss();
				return false;
			}
		}
		return super.onKeyDown(keyCode, event);
	}
}
