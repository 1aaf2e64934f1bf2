/*
 * Shows a grid of ranked items. The request parameters come from the launching Intent's type,
 * cache and flag extras plus a fixed isVisible of "1". ListDataSource loads the data,
 * ImageGridAdapter binds it and also acts as the scroll listener, and RankItemClickListener
 * handles taps. initViews must run before initData because the adapter is built around gridView.
 */
package com.lin.idea;

import android.widget.GridView;

import com.lin.data.ListDataSource;
import com.lin.idea.adapter.ImageGridAdapter;
import com.lin.idea.base.BaseActivity2;

import java.util.HashMap;

/**
 * 用户排行
 */

public class ActivityUserRank extends BaseActivity2 {

	private GridView gridView;
	ImageGridAdapter adapter;
	private ListDataSource dataSource;

	@Override
	public final void initViews() {
		setContentView(R.layout.act_user_rank);
		gridView = (GridView) findViewById(R.id.menu_abouts_grid);
		LoadingDialog dialog = new LoadingDialog();
		dialog.init(getIntent().getStringExtra("typeName"), this, 1, true);
	}

	@Override
	public final void initListeners() {

	}

	@Override
	public final void initData() {
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("type", getIntent().getStringExtra("type"));
		param.put("cache", getIntent().getStringExtra("cache"));
		param.put("flag", getIntent().getStringExtra("flag"));
		param.put("isVisible", "1");
		dataSource = new ListDataSource(this, param);
		adapter = new ImageGridAdapter(gridView, this, 2130903093, 2130903100,
				dataSource);
		gridView.setAdapter(adapter);
		gridView.setOnScrollListener(adapter);
		gridView.setOnItemClickListener(new RankItemClickListener(this));
	}
}
