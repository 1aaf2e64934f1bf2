package com.lin.pull;

import android.view.View;

/**
 * 加载更多的点击事件
 */
final class LoadMoreClickListener implements View.OnClickListener {

	// 列表
	private PullToRefreshListView listView;

	LoadMoreClickListener(PullToRefreshListView listView) {
		this.listView = listView;
	}

	@Override
	public final void onClick(View v) {
		// only allow pull-in if we're not currently refreshing
		if (listView.refreshState != PullToRefreshListView.REFRESHING) {
			// Same show-then-notify order used when the header finishes collapsing.
			listView.showRefreshing();
			listView.notifyRefresh();
		}
	}
}
