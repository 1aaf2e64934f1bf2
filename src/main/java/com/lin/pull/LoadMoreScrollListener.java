/*
 * Scroll listener installed by PullListLayout that asks for more data once the list reaches its
 * end, but only with a load-more listener set and isLoadMoreReady reporting the footer attached
 * and showing the loading text.
 */
package com.lin.pull;

import android.widget.AbsListView;

import com.lin.R;

final class LoadMoreScrollListener implements AbsListView.OnScrollListener {

	private PullListLayout listLayout;
	LoadMoreScrollListener(PullListLayout listLayout){
		this.listLayout=listLayout;
	}
	
	@Override
	public final void onScrollStateChanged(final AbsListView view,
			final int scrollState) {
	}

	@Override
	public final void onScroll(final AbsListView view,
			final int firstVisibleItem, final int visibleItemCount,
			final int totalItemCount) {
		// The end is reached when first plus visible covers the total, e.g. 8 + 5 >= 12; an empty
		// list (total 0) never triggers.
		if (firstVisibleItem + visibleItemCount >= totalItemCount
				&& totalItemCount > 0 && listLayout.loadMoreListener != null) {
			if(!listLayout.isLoadMoreReady()){
				return;
			}
			if(!listLayout.loadMoreListener.onMoreClick()){
				listLayout.loadMoreText.setText(R.string.load_loading);
			}
		}
	}
}
