/*
 * Callbacks for refresh, load-more clicks and retry; onMoreClick also returns a boolean.
 */
package com.lin.pull;

public interface PullRefreshListener {
	/**
	 * 监视刷新的状态
	 */
	public void onRefresh();
	/**
	 * 监视加载更多的状态
	 */
	public boolean onMoreClick();
	/**
	 * 重试
	 */
	public void onRetry();
}
