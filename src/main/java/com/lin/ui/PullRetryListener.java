/*
 * Retry handler for a BasePullFragment: it shows the loading state, then asks the fragment to load
 * its data again.
 */
package com.lin.ui;

import com.lin.pull.RetryListener;

final class PullRetryListener implements RetryListener{

private BasePullFragment owner;
PullRetryListener(BasePullFragment owner) {
	this.owner=owner;
}
	@Override
	public void onRetry() {
		owner.pullLayout.showLoading();
        owner.loadData();

	}

}
