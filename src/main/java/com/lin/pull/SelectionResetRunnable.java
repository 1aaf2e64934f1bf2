/*
 * Rebuilds the list's row views and then sets the selection to adapter position 1, skipping
 * position 0.
 */
package com.lin.pull;

/**
 * 重绘列表并定位到第 1 项
 */
final class SelectionResetRunnable implements Runnable {

	// 列表
	private PullToRefreshListView listView;

	SelectionResetRunnable(PullToRefreshListView listView) {
		this.listView = listView;
	}

	@Override
	public final void run() {
		listView.invalidateViews();
		listView.setSelection(1);
	}

}
