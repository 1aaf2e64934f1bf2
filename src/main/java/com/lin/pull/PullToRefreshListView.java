/*
 * ListView with a pull-to-refresh header added as position 0. refreshState drives it:
 * TAP_TO_REFRESH is idle, touch scrolling onto the header moves to PULL_TO_REFRESH or
 * RELEASE_TO_REFRESH, and lifting the finger in RELEASE_TO_REFRESH enters REFRESHING and calls the
 * ViewUpdater. The caller ends a refresh with finishRefresh, which resets the header and scrolls
 * it away. The list is its own scroll listener and forwards events to any caller listener, and a
 * footer spacer pads short lists so the header can still scroll off screen.
 */
package com.lin.pull;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lin.R;

public class PullToRefreshListView extends ListView implements
		AbsListView.OnScrollListener {
	private static final String TAG = "PullToRefreshListView";
	private static final double PULL_RESISTANCE = 1.7; // Higher value, lower
														// sensitivity
	private static final int TAP_TO_REFRESH = 1;
	static final int REFRESHING = 4;
	private static final int RELEASE_TO_REFRESH = 3;
	private static final int PULL_TO_REFRESH = 2;
	private int startY;
	private boolean touching;
	/**
	 * refreshState holds one of the four state constants; initialPaddingTop is the header's top
	 * padding from its layout, restored whenever the header is reset.
	 */
	int refreshState;
	int initialPaddingTop;
	private int headerHeight;
	private int footerSpacerHeight;
	/**
	 * Set on each ACTION_DOWN and cleared by finishRefresh; the fling handling in onScroll only
	 * snaps back while it is set.
	 */
	private boolean armed = false;
	private boolean autoRefreshEnabled = true;
	private boolean pullEnabled = true;
	private int scrollState;
	private boolean isScrolling;
	private View footerSpacer;
	private TextView statusText;
	private ProgressBar progressBar;
	private ImageView arrowImage;
	private RotateAnimation rotateUp, rotateDown;
	private AbsListView.OnScrollListener scrollListener;
	private LayoutInflater inflater;
	RelativeLayout headerView;
	private ViewUpdater refreshListener;
	/**
	 * Main-looper handler used to post the header collapse after an over-pulled release;
	 * overScroll is set just before that post.
	 */
	Handler handler = new Handler(Looper.getMainLooper());
	float overScroll;

	public PullToRefreshListView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public PullToRefreshListView(Context context) {
		super(context);
		init(context);
	}

	private void init(Context context) {
		rotateUp = new RotateAnimation(0, -180, Animation.RELATIVE_TO_SELF,
				0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		rotateUp.setInterpolator(new LinearInterpolator());
		rotateUp.setDuration(250);
		rotateUp.setFillAfter(true);
		rotateDown = new RotateAnimation(0, -180, Animation.RELATIVE_TO_SELF,
				0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		rotateDown.setInterpolator(new LinearInterpolator());
		rotateDown.setDuration(2250);
		rotateDown.setFillAfter(true);
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		headerView = (RelativeLayout) inflater.inflate(
				R.layout.pull_to_refresh_header, this, false);
		statusText = (TextView) headerView.findViewById(R.id.list_pull_text);
		arrowImage = (ImageView) headerView.findViewById(R.id.list_pull_arrow);
		progressBar = (ProgressBar) headerView.findViewById(R.id.load_pull_bar);
		headerView.findViewById(R.id.footer_layout);
		headerView.setOnClickListener(new TapToRefreshListener(this));
		initialPaddingTop = headerView.getPaddingTop();
		refreshState = TAP_TO_REFRESH;
		addHeaderView(headerView);
		// The superclass always reports to this list; the overridden setOnScrollListener only
		// stores the caller's listener, which onScroll and onScrollStateChanged then call.
		super.setOnScrollListener(this);
		ViewGroup.LayoutParams p = headerView.getLayoutParams();
		if (p == null) {
			p = new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
		}
		// The header is measured once here, before any layout, so headerHeight is known for the
		// threshold checks; a positive layout height is used exactly, otherwise the height is
		// unconstrained.
		int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0, p.width);
		int lpHeight = p.height;
		int childHeightSpec;
		if (lpHeight > 0) {
			childHeightSpec = MeasureSpec.makeMeasureSpec(lpHeight,
					MeasureSpec.EXACTLY);
		} else {
			childHeightSpec = MeasureSpec.makeMeasureSpec(0,
					MeasureSpec.UNSPECIFIED);
		}
		headerView.measure(childWidthSpec, childHeightSpec);
		this.headerHeight = headerView.getMeasuredHeight();
		this.footerSpacer = new View(context);

	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Scrolls past the header, if there is one, so the list starts with it hidden.
		if (pullEnabled) {
			setSelection(1);
		}
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		super.setAdapter(adapter);
		// The adapter must be non-null. With an empty adapter or no header, nothing is skipped.
		boolean empty = (adapter.getCount() == 0);
		if (!empty && pullEnabled) {
			setSelection(1);
		}
	}

	@Override
	public void setOnScrollListener(AbsListView.OnScrollListener l) {
		this.scrollListener = l;
	}

	public final void setRefreshListener(ViewUpdater l) {
		this.refreshListener = l;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!pullEnabled) {
			return super.onTouchEvent(event);
		}

		final int y = (int) event.getY();
		isScrolling = false;
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			startY = y;
			touching = true;
			armed = true;
			break;
		case MotionEvent.ACTION_MOVE:
			final int historySize = event.getHistorySize();
			// Only historical samples are applied, and only in RELEASE_TO_REFRESH, so the header
			// padding follows the finger: a 200 px drag with a 60 px header gives (200 - 60) / 1.7
			// = 82.35, truncated to 82 px.
			for (int i = 0; i < historySize; i++) {
				if (refreshState == RELEASE_TO_REFRESH) {
					if (isVerticalFadingEdgeEnabled()) {
						setVerticalScrollBarEnabled(false);
					}
					int historicalY = (int) event.getHistoricalY(i);
					int paddingTop = (int) (((historicalY - startY) - headerHeight) / PULL_RESISTANCE);
					headerView.setPadding(headerView.getPaddingLeft(),
							paddingTop, headerView.getPaddingRight(),
							headerView.getPaddingBottom());
				}
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			touching = false;
			if (!isVerticalScrollBarEnabled()) {
				setVerticalScrollBarEnabled(true);
			}
			// Release handling applies only while the header row is the first visible position and
			// no refresh is running.
			if (getFirstVisiblePosition() == 0 && refreshState != REFRESHING) {
				if ((headerView.getBottom() >= headerHeight || headerView
						.getTop() >= 0) && refreshState == RELEASE_TO_REFRESH) {
					refreshState = REFRESHING;
					// One sixth of the extra padding, by integer division: padding 82 over an
					// initial 0 gives 13, while any extra under 6 px gives 0 and the refresh is
					// shown and reported at once.
					overScroll = ((headerView.getPaddingTop() - initialPaddingTop) / 6);
					if (overScroll > 0 && autoRefreshEnabled) {
						handler.post(new HeaderCollapseRunnable(this));
					} else {
						showRefreshing();
						notifyRefresh();
					}
				} else if ((headerView.getBottom() < headerHeight || headerView
						.getTop() <= 0)) {
					resetHeader();
					setSelection(1);
				}
			}
			break;
		}
		return super.onTouchEvent(event);
	}

	private void resetHeaderPadding() {
		headerView.setPadding(headerView.getPaddingLeft(), initialPaddingTop,
				headerView.getPaddingRight(), headerView.getPaddingBottom());
	}

	private void resetHeader() {
		// Does nothing when already idle, so repeated calls from onScroll don't reset texts and
		// padding each time.
		if (refreshState != TAP_TO_REFRESH) {
			refreshState = TAP_TO_REFRESH;
			resetHeaderPadding();
			statusText.setText(R.string.pull_to_refresh_list_tap);
			arrowImage.setImageResource(R.drawable.load_arrow);
			arrowImage.clearAnimation();
			arrowImage.setVisibility(View.GONE);
			progressBar.setVisibility(View.GONE);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		if (pullEnabled) {
			if (scrollState == OnScrollListener.SCROLL_STATE_TOUCH_SCROLL
					&& refreshState != REFRESHING) {
				if (firstVisibleItem == 0) {
					arrowImage.setVisibility(View.VISIBLE);
					// Fully pulled means the bottom is 20 px past the measured height or the top
					// reaches 0: with a 60 px header, bottom 80 switches to RELEASE_TO_REFRESH,
					// bottom 79 does not unless the top is at 0.
					if ((headerView.getBottom() >= headerHeight + 20 || headerView
							.getTop() >= 0) && refreshState != RELEASE_TO_REFRESH) {
						statusText
								.setText(R.string.pull_to_refresh_list_release);
						arrowImage.clearAnimation();
						arrowImage.startAnimation(rotateUp);
						refreshState = RELEASE_TO_REFRESH;
					} else if (headerView.getBottom() < headerHeight + 20
							&& refreshState != PULL_TO_REFRESH
							&& refreshState != RELEASE_TO_REFRESH) {
						statusText.setText(R.string.pull_to_refresh_list_pull);
						if (refreshState != TAP_TO_REFRESH) {
							arrowImage.clearAnimation();
							arrowImage.startAnimation(rotateDown);
						}
						refreshState = PULL_TO_REFRESH;
					}
				} else {
					arrowImage.setVisibility(View.GONE);
					resetHeader();
				}
			} else if (scrollState == OnScrollListener.SCROLL_STATE_FLING
					&& firstVisibleItem == 0 && refreshState != REFRESHING) {
				isScrolling = true;
				// A fling reaching the top with the header within 4 px, no finger down and armed
				// set gets a synthetic ACTION_DOWN passed to the ListView and is snapped back to
				// position 1, keeping the header hidden.
				if (headerView.getTop() <= 4 && !touching && armed) {
					super.onTouchEvent(MotionEvent.obtain(0, 0,
							MotionEvent.ACTION_DOWN, 0, 0, 1));
					setSelection(1);
					refreshState = TAP_TO_REFRESH;
				}
			}
		}
		updateFooterSpacer(getWidth(), getHeight());

		if (scrollListener != null) {
			scrollListener.onScroll(view, firstVisibleItem, visibleItemCount,
					totalItemCount);
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		this.scrollState = scrollState;
		if (this.scrollState == OnScrollListener.SCROLL_STATE_IDLE) {
			isScrolling = false;
		}
		if (scrollListener != null) {
			scrollListener.onScrollStateChanged(view, scrollState);
		}
	}

	public final void showRefreshing() {
		// Restores the original top padding, swaps the arrow for the progress bar and enters
		// REFRESHING; with notifyRefresh it can also start a refresh from code.
		resetHeaderPadding();
		arrowImage.setVisibility(View.GONE);
		arrowImage.setImageDrawable(null);
		progressBar.setVisibility(View.VISIBLE);
		statusText.setText(R.string.pull_to_refresh_list_refreshing);
		refreshState = REFRESHING;
	}

	public final void notifyRefresh() {
		Log.d(TAG, "onRefresh");
		if (refreshListener != null) {
			refreshListener.update();
		}
	}

	public final void finishRefresh() {
		Log.d(TAG, "onRefreshComplete");
		// Returns to idle and clears armed; if the header row is still visible, the list scrolls
		// by the header height over 300 ms so it moves off the top.
		resetHeader();
		armed = false;
		if (getFirstVisiblePosition() == 0) {
			smoothScrollBy(headerHeight, 300);
		}
	}

	/**
	 * Disables pull-to-refresh for this {@link PullToRefreshListView} and
	 * removes its header view.
	 */
	public final void disablePullHeader(boolean smoothScroll) {
		// Afterwards onTouchEvent and onScroll skip all header handling, and setAdapter and
		// onAttachedToWindow no longer select position 1.
		pullEnabled = false;
		removeHeaderView(headerView);
	}

	/**
	 * Gets whether pull-to-refresh is currently enabled for this
	 * {@link PullToRefreshListView}.
	 * 
	 * This will initially return true; subsequent calls will return false after
	 * calling {@link #disablePullHeader(boolean)}.
	 * 
	 * @return True if pull-to-refresh is enabled
	 */
	public final boolean isPullEnabled() {
		return pullEnabled;
	}

	@Override
	public boolean performItemClick(View view, int position, long id) {
		// Header and footer rows swallow clicks; other positions are passed on minus the header
		// count, so with one header a click at position 3 reaches the superclass as 2.
		if (position < getHeaderViewsCount()) {
			return true;
		} else if (getAdapter() != null && (position >= (getCount() - getFooterViewsCount()))) {
			return true;
		} else {
			return super.performItemClick(view, position
					- getHeaderViewsCount(), id);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		updateFooterSpacer(MeasureSpec.getSize(widthMeasureSpec),
				MeasureSpec.getSize(heightMeasureSpec));
	}

	private void updateFooterSpacer(int w, int h) {
		// The spacer is only adjusted with a non-zero size, laid-out children, pull enabled, no
		// finger down and the header idle.
		if ((w == 0) || (h == 0) || (getChildCount() == 0)
				|| !pullEnabled
				|| touching) {
			return;
		}
		if (refreshState != TAP_TO_REFRESH) {
			return;
		}

		final int n = getCount();
		final int lastTopItem = getLastVisiblePosition() + 1;
		// Every row must also fit on screen: the last visible position must be the final one and
		// the first visible position at most 1.
		if (lastTopItem < n || getFirstVisiblePosition() > 1) {
			return;
		}

		int height = 0;
		// Sums the heights of visible adapter rows, skipping header and footer positions.
		for (int i = 0; i < n; i++) {
			if (i < getHeaderViewsCount() || i >= n - getFooterViewsCount()) {
				continue;
			}
			int childIndex = i - getFirstVisiblePosition();
			if (childIndex >= 0 && childIndex < getChildCount()) {
				View child = getChildAt(childIndex);
				if (child != null) {
					height += child.getHeight();
				}
			}
		}

		// Rows shorter than the list get a spacer for the missing height so position 1 can reach
		// the top: 500 px of rows in an 800 px list gives a 300 px spacer. It is rebuilt only when
		// the row height changes.
		if ((height > 0) && (height < h)) {
			if (footerSpacer != null && height != footerSpacerHeight) {
				footerSpacerHeight = height;
				removeFooterView(footerSpacer);
				footerSpacer
						.setLayoutParams(new AbsListView.LayoutParams(w, h
								- height));
				addFooterView(footerSpacer);
				post(new SelectionResetRunnable(this));
			}
			return;
		} else if ((height > h) && (getFooterViewsCount() > 0)) {
			removeFooterView(footerSpacer);
			footerSpacerHeight = 0;
		}
	}
}
