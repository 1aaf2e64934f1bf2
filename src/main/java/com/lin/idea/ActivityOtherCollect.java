/*
 * Lists collected items for the category named in the "typeName" extra, loading through one
 * CollectListLoader kept for the activity's lifetime. The "flag" extra chooses the request: 9 adds
 * the current user id and flag "1", 10 sends flag "2", and any other value sends no flag. Results
 * from screens launched here are passed back into the same loader.
 */
package com.lin.idea;

import android.content.Intent;

import com.lin.c.CollectListLoader;
import com.lin.idea.c.BaseActivity2;
import com.lin.view.PullToRefreshListView;

import java.util.HashMap;

public class ActivityOtherCollect extends BaseActivity2 {

	private PullToRefreshListView listView;
	private CollectListLoader collectLoader = new CollectListLoader();
	@Override
	public final void initViews() {
		setContentView(R.layout.other_collect);
		listView = (PullToRefreshListView) findViewById(R.id.list_content);
	}

	@Override
	public final void bindListeners() {
		
	}

	@Override
	public final void loadData() {
		new LoadingDialog().show(getIntent().getStringExtra("typeName"), this,
				7, true);
		
		HashMap<String, String> values = new HashMap<String, String>();
		values.put("type", "39");
		//是否详细加载
		values.put("detail", "1");
		//是否取得计数
		values.put("isComment", "1");
		int size = 5;
		values.put("cNum", String.valueOf(size));
		values.put("cname", getIntent().getStringExtra("typeName"));
		values.put("byte", "1");
		//是否读取图标
		values.put("isIcon", "1");
		
		int flag = getIntent().getIntExtra("flag", 0);
		//用来缓存类型标示
		values.put("cache", "friend_collect_"+flag);
		if(flag == 9){
			values.put("userId",UserSession.getInstance().userId+"");
			values.put("flag","1");
		}else if(flag == 10){
			values.put("flag","2");
		}
		collectLoader.load(values, this, listView);
	}

	@Override
	public void onResume() {
		super.onResume();
		com.umeng.analytics.MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		com.umeng.analytics.MobclickAgent.onPause(this);
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The loader is reset on every result, and only result code 20 also hands it the returned
		// data.
		collectLoader.reset();
		if(resultCode == 20){
			collectLoader.onResult(data);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
}
