/*
 * List screen for items of type "5". A DataLoader with those parameters feeds a ListAdapter on a
 * pull-to-refresh list, and item clicks go to ItemClickListener.
 */
package com.lin.idea;

import android.widget.ListView;

import com.lin.idea.adapter.ListAdapter;
import com.lin.idea.base.BaseActivity2;
import com.lin.loader.DataLoader;
import com.lin.view.PullToRefreshListView;

import java.util.HashMap;

public class ActivityTypeDate extends BaseActivity2{
	ListAdapter adapter;
	private ListView listView;
	private DataLoader dataRequest;
	
	@Override
	public final void initView(){
		setContentView(R.layout.type_pager_fragment);
		// The layout view is cast to PullToRefreshListView but kept as a plain ListView.
		listView = (PullToRefreshListView) findViewById(R.id.lv_type);
	}
	
	@Override
	public final void initListener(){
		
	}
	
	@Override
	public final void initData(){
		new LoadingDialog().initTitle(this.getString(R.string.citation_loading), this, 1, true);
		HashMap neededParams = new HashMap();
		neededParams.put("type", "5"); 
		// "cache" names the key under which DataLoader keeps this list's data.
		neededParams.put("cache","typedate"); 
		
		dataRequest = new DataLoader(this,neededParams);
		adapter = new ListAdapter(listView, this, R.layout.list_item_summary,R.layout.list_frame_view,dataRequest);
		listView.setAdapter(adapter);
		// The adapter doubles as the scroll listener, so it receives the list's scroll events.
		listView.setOnScrollListener(adapter);
		listView.setOnItemClickListener(new ItemClickListener(this));
	}

}
