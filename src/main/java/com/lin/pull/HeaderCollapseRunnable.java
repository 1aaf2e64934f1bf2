/*
 * Animates the list header back to its initial top padding by shrinking it at most overScroll
 * pixels per step and reposting itself every 10 ms; once it is back, it shows the refreshing state
 * and notifies the list.
 */
package com.lin.pull;

/**
 * 重新设置头部回缩的时候
 */
final class HeaderCollapseRunnable implements Runnable {

	// 列表
	private PullToRefreshListView listView;

	HeaderCollapseRunnable(PullToRefreshListView listView) {
		this.listView = listView;
	}

	@Override
	public final void run() {
		int currentPaddingTop = listView.headerView.getPaddingTop();

		if (currentPaddingTop > listView.initialPaddingTop) {
			// we'll still have to collapse, because the
			// header is visible!
			int togoPaddingTop = currentPaddingTop - listView.initialPaddingTop;
			// Caps each step: with padding 100, initial 0 and overScroll 30, the step is 30 and 70
			// remains.
			if (togoPaddingTop > listView.overScroll) {
				togoPaddingTop = (int) listView.overScroll;
			}
			int remainingPaddingTop = currentPaddingTop - togoPaddingTop;
			listView.headerView.setPadding(listView.headerView.getPaddingLeft(), remainingPaddingTop,
					listView.headerView.getPaddingRight(), listView.headerView.getPaddingBottom());
			listView.handler.postDelayed(this, 10);
		} else {
			listView.showRefreshing();
			listView.notifyRefresh();
		}
	}
}
