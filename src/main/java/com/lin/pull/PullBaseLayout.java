/*
 * Base layout that shows one of four sections from content_pull (loading, error, empty, content)
 * and hides the rest. Construction inflates the container through createContentView, puts any
 * createBodyView result into the content section, calls the onViewCreated hook and then shows the
 * loading section. Callers switch sections with the show methods. In this class the retry button
 * in the error section calls showLoading and then the RetryListener.
 */
package com.lin.pull;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.lin.R;

@SuppressLint("NewApi")
public abstract class PullBaseLayout extends LinearLayout implements
		View.OnClickListener {

	ImageView loadingImage;
	/**
	 * Content section; the body view and anything passed to addContentView are added here in
	 * order.
	 */
	protected LinearLayout contentLayout;
	private ImageView retryButton;
	private RetryListener retryListener;
	private Context context;
	RelativeLayout loadingLayout;
	private RelativeLayout emptyLayout;
	private RelativeLayout errorLayout;

	public PullBaseLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	public PullBaseLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public PullBaseLayout(Context context) {
		super(context);
		initView(context);
	}

	/** 初始化布局，先填充布局层，再填充自定义布局层 */
	private View initView(Context context) {
		// Runs from the superclass constructor, so the overridable create methods and
		// onViewCreated are called before any subclass field initializers run; overrides must not
		// rely on subclass fields. The four section ids and load_button must exist in the inflated
		// view, or the calls on them below throw NullPointerException.
		this.context = context;
		View contentView = createContentView(context);
		loadingLayout = (RelativeLayout) contentView
				.findViewById(R.id.load_layout_loading);
		errorLayout = (RelativeLayout) contentView
				.findViewById(R.id.load_layout_error);
		emptyLayout = (RelativeLayout) contentView
				.findViewById(R.id.load_layout_empty);
		contentLayout = (LinearLayout) contentView
				.findViewById(R.id.load_content);
		View contentChildView = createBodyView(context);
		if (contentChildView != null) {
			// Zero height with weight 1 makes the body take whatever height is left in the content
			// section.
			LayoutParams lparam = new LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, 0);
			lparam.weight = 1;
			contentLayout.addView(contentChildView, lparam);
		}
		loadingImage = (ImageView) loadingLayout
				.findViewById(R.id.load_animation_img);
		retryButton = (ImageView) contentView.findViewById(R.id.load_button);
		addView(contentView, new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		retryButton.setOnClickListener(this);
		// Called after the container is added and the retry click is wired, so the hook can find
		// any view in it, including the body.
		onViewCreated(contentView, context);
		showLoading();
		return contentView;
	}

	/** 布局显示 */
	public void onViewCreated(View view, Context context) {

	}

	public final void showLoading() {
		loadingLayout.setVisibility(View.VISIBLE);
		errorLayout.setVisibility(View.GONE);
		contentLayout.setVisibility(View.GONE);
		emptyLayout.setVisibility(View.GONE);
		// The loading image's drawable must be an AnimationDrawable, or this cast throws
		// ClassCastException.
		AnimationDrawable animationDrawable = (AnimationDrawable) loadingImage
				.getDrawable();
		// Starting is deferred through post, so it runs on the UI thread after this method
		// returns.
		loadingImage.post(new AnimationStarter(animationDrawable));
	}

	public final void showLoadingAnimated() {
		// Unlike showLoading, the content stays visible underneath while the loading section plays
		// load_alpha_anim.
		contentLayout.setVisibility(View.VISIBLE);
		loadingLayout.setVisibility(View.VISIBLE);
		errorLayout.setVisibility(View.GONE);
		emptyLayout.setVisibility(View.GONE);
		Animation animation = AnimationUtils.loadAnimation(context,
				R.anim.load_alpha_anim);
		animation.setAnimationListener(new LoadingAnimationListener(this));
		loadingLayout.startAnimation(animation);
	}

	public final void showContent() {
		contentLayout.setVisibility(View.VISIBLE);
		loadingLayout.setVisibility(View.GONE);
		errorLayout.setVisibility(View.GONE);
		emptyLayout.setVisibility(View.GONE);
	}

	public final void showError() {
		loadingLayout.setVisibility(View.GONE);
		errorLayout.setVisibility(View.VISIBLE);
		contentLayout.setVisibility(View.GONE);
		emptyLayout.setVisibility(View.GONE);
	}

	public final void showEmpty() {
		loadingLayout.setVisibility(View.GONE);
		errorLayout.setVisibility(View.GONE);
		contentLayout.setVisibility(View.GONE);
		emptyLayout.setVisibility(View.VISIBLE);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.load_button:
			// Without a RetryListener the click does nothing and the error section stays on
			// screen.
			if (retryListener != null) {
				showLoading();
				retryListener.onRetry();
			}
			break;
		default:
			break;
		}
	}

	/** 设置重试监听器 */
	public final void setRetryListener(RetryListener listener) {
		retryListener = listener;
	}

	/** 添加自定义试图 */
	public final void addContentView(View childView) {
		// Wrap-content height, unlike the weighted body view; a null view is ignored.
		if (childView != null) {
			LayoutParams lparam = new LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			contentLayout.addView(childView, lparam);
		}
	}

	/** 创建一个整体的布局层 */
	public View createContentView(Context context) {
		return LayoutInflater.from(context)
				.inflate(R.layout.content_pull, null);
	}

	/** 子类通过该方法实现一个自定义的布局层 */
	public View createBodyView(Context context) {
		return null;
	}
}
