/*
 * Lists a user's collected items, opened with the user's name, id and a flag from the intent. It
 * builds request parameters for type "40" and hands them to listLoader with the pull-to-refresh
 * list.
 */
package com.lin.idea;

import com.lin.idea.base.BaseActivity;
import com.lin.view.PullToRefreshListView;

import java.util.HashMap;

public class ActivityUserCollect extends BaseActivity {
	private PullToRefreshListView listView;
	private int friendId;
	
	@Override
	public final void initView() {
		setContentView(R.layout.user_collect_list);
		listView = (PullToRefreshListView) this.findViewById(R.id.lv_type);
	}

	@Override
	public final void initListener() {

	}

	@Override
	public final void initData() {
		
		new LoadingDialog().initTitle(this.getIntent().getStringExtra("niceName"), this, 1, true);
		// A missing "friendId" extra gives 0, which is sent as userId "0".
		this.friendId = this.getIntent().getIntExtra("friendId", 0);
		String  myCollectionType  = getIntent().getStringExtra("flag");
		
		HashMap neededParams = new HashMap();
		neededParams.put("type", "40"); 
		neededParams.put("flag", myCollectionType);
		neededParams.put("byte", "1");
		neededParams.put("isComment", "1");
		neededParams.put("cNum", String.valueOf(5));
		neededParams.put("userId", this.friendId + ""); 
		
		// listLoader comes from BaseActivity and fills listView using these parameters.
		listLoader.load(neededParams,this,this.listView);
	}

}
