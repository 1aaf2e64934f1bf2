/*
 * Callback fired by PullBaseLayout's retry button after it shows loading.
 */
package com.lin.pull;

public interface RetryListener {

	/** 布局重试回调 */
	abstract void onRetry();
}
