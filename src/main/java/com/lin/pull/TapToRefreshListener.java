/*
 * Click handler for the pull header. While refreshState is not REFRESHING it shows the refreshing
 * state and then notifies the list, so a second tap during loading starts no second refresh.
 */
package com.lin.pull;

import android.view.View;

/**
 * Tap on the pull header: starts a refresh unless one is running.
 */
final class TapToRefreshListener implements View.OnClickListener {

	// 列表
	private PullToRefreshListView listView;

	TapToRefreshListener(PullToRefreshListView listView) {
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
