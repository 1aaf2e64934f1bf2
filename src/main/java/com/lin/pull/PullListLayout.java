/*
 * Pull-to-refresh list screen built on PullBaseLayout: the body is a PullToRefreshListView and a
 * load-more footer is attached on demand. The footer's text doubles as its state: load_more means
 * a tap will load, load_loading means loading is under way and lets scrolling to the end ask for
 * more. Pull refresh, footer taps, end-of-list scrolling and the retry button all report to one
 * PullRefreshListener.
 */
package com.lin.pull;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lin.R;

@SuppressLint("NewApi")
public class PullListLayout extends PullBaseLayout implements ViewUpdater {

	private PullToRefreshListView listView;
	private RelativeLayout attachedFooter;
	private RelativeLayout loadMoreView;
	/**
	 * LoadMoreScrollListener reads and sets these two package-visible fields.
	 */
	TextView loadMoreText;
	PullRefreshListener loadMoreListener;

	public PullListLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public PullListLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PullListLayout(Context context) {
		super(context);
	}

	/** 一个自定义的列表布局 */
	@Override
	public final View createBodyView(Context context) {
		return LayoutInflater.from(context).inflate(R.layout.body_list, null);
	}

	@Override
	public final void onViewCreated(View contentView, Context context) {
		// The body was added to the container before this hook runs, so list_view is found from
		// contentView.
		listView = (PullToRefreshListView) contentView
				.findViewById(R.id.list_view);
		loadMoreView = (RelativeLayout) LayoutInflater.from(context).inflate(
				R.layout.load_more_layout, null);
		loadMoreText = (TextView) loadMoreView
				.findViewById(R.id.load_more_text_view);
		loadMoreView.setOnClickListener(this);
		// This layout is the list's ViewUpdater, so a finished pull calls update, which forwards
		// to onRefresh.
		listView.setRefreshListener(this);
		listView.setOnScrollListener(new LoadMoreScrollListener(this));
	}

	/** 获取自定义的列表控件 */
	public final PullToRefreshListView getListView() {
		return listView;
	}

	/** 点击加载更多 */
	@Override
	public void onClick(View v) {
		// A footer tap only asks for more while the footer shows load_more; taps during
		// load_loading are ignored.
		if (v == loadMoreView) {
			if (loadMoreListener != null) {
				if (loadMoreText
						.getText()
						.toString()
						.trim()
						.equals(getResources().getString(R.string.load_more)
								.toString().trim())) {
					loadMoreText.setText(R.string.load_loading);
					loadMoreListener.onMoreClick();
				}
			}
			return;
		}
		switch (v.getId()) {
		case R.id.load_button:
			// The retry button reports to the load-more listener's onRetry; a listener from
			// setRetryListener is not used here.
			if (loadMoreListener != null) {
				showLoading();
				loadMoreListener.onRetry();
			}
			break;
		default:
			break;
		}
	}

	/** 显示加载更多...界面 */
	public final void showLoadMore() {
		// attachedFooter is null only while the footer is detached, so repeated calls to this or
		// showNoMore add it once.
		if (attachedFooter == null) {
			attachedFooter = loadMoreView;
			listView.addFooterView(attachedFooter);
		}
		loadMoreText.setText(R.string.load_loading);
	}

	public final void removeFooter() {
		if (attachedFooter != null) {
			listView.removeFooterView(attachedFooter);
			attachedFooter = null;
		}
	}

	/** 显示可点击加载更多的底部 */
	public final void showNoMore() {
		if (attachedFooter == null) {
			attachedFooter = loadMoreView;
			listView.addFooterView(attachedFooter);
		}
		loadMoreText.setText(R.string.load_more);
	}

	/** 设置加载更多的监听器 */
	public final void setLoadMoreListener(PullRefreshListener loadMoreListener) {
		this.loadMoreListener = loadMoreListener;
	}

	/** 下拉刷新监听器 */
	@Override
	public final void update() {
		if (loadMoreListener != null) {
			loadMoreListener.onRefresh();
		}
	}

	public final boolean isLoadMoreReady() {
		String loadMoreString = getResources().getString(R.string.load_loading);
		return (listView.getFooterViewsCount() > 0)
				&& loadMoreText.getText().toString().trim()
						.equals(loadMoreString.trim());
	}
}
