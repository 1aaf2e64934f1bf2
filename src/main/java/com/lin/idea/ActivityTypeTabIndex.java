/*
 * Base for tab screens: it loads a layout with four tab slots, styles tab indicators the same way,
 * and slides the tab bar out of and back into view. tabHost, tabBar and inflater come from
 * BaseTabActivity. hideTabBar and showTabBar share tabsVisible and lastToggleTime. Once the bar is
 * hidden, the t_tn_wrap view is shown so a tap on it calls showTabBar.
 */
package com.lin.idea;

import android.content.Intent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import com.lin.idea.base.BaseTabActivity;
import com.lin.idea.base.TabBarToggle;

public abstract class ActivityTypeTabIndex extends BaseTabActivity implements
		View.OnClickListener, TabBarToggle {
	TabWidget tabWidget;

	@Override
	public final void initView() {
		setContentView(R.layout.layout_main);
		this.tabWidget = this.getTabWidget();
	}

	@Override
	public final void initListener() {
		this.findViewById(R.id.t_tn_wrap).setOnClickListener(this);
	}

	@Override
	public final void initData() {
		// The first tab gets the selected background and the other three the unselected ones;
		// tabBar must have at least four children.
		this.tabBar.getChildAt(0).setBackgroundDrawable(this.getResources().getDrawable(R.drawable.tab_indicator_bg));
		this.tabBar.getChildAt(1).setBackgroundDrawable(this.getResources().getDrawable(R.drawable.tab_indicator_bg_no));
		this.tabBar.getChildAt(2).setBackgroundDrawable(this.getResources().getDrawable(R.drawable.tab_indicator_bg_no));
		this.tabBar.getChildAt(3).setBackgroundDrawable(this.getResources().getDrawable(R.drawable.tab_indicator_bg_no_bg_no));
	}

	@Override
	public void addTabs(){};
	/**
	 * 所有子视图都使用此方法构造,确保样式统一 
	 * @param intent
	 * @param name
	 * @return
	 */
	public final TabHost.TabSpec createTabSpec(Intent intent, String name) {
		// The tab name is both the tab id and the indicator label.
		TabHost.TabSpec tabSpec = this.tabHost.newTabSpec(name);
		View tabIndicator = inflater.inflate(R.layout.index_tab_indicator, null);
		TextView nameView = (TextView) tabIndicator
				.findViewById(R.id.t_tag_name);
		nameView.setText(name);
		tabSpec.setIndicator(tabIndicator);
		tabSpec.setContent(intent);
		return tabSpec;
	}

	@Override
	public void onTabChanged(String tabId) {

	}

	/**
	 * Shared by the hide and show methods to keep the two states alternating.
	 */
	private boolean tabsVisible = true;
	private long lastToggleTime = 0;

	@Override
	public final synchronized boolean hideTabBar() {

		boolean result = false;
		// A toggle runs only if the bar is in the opposite state and the last toggle was over 500
		// ms ago. Example: after a toggle at 1000 ms, a call at 1300 fails (1000 < 800 is false)
		// and one at 1600 succeeds.
		if (this.tabsVisible == true && this.lastToggleTime < System.currentTimeMillis() - 500) {

			this.tabsVisible = false;
			this.lastToggleTime = System.currentTimeMillis();
			// Makes the tap target visible that brings the bar back through onClick.
			this.findViewById(R.id.t_tn_wrap).setVisibility(View.VISIBLE);

			TranslateAnimation hideAnimation = new TranslateAnimation(
					Animation.RELATIVE_TO_SELF, 0.0f,
					Animation.RELATIVE_TO_SELF, 0.0f,
					Animation.RELATIVE_TO_SELF, 0.0f,
					Animation.RELATIVE_TO_SELF, 1.0f);
			// Slides the bar down by its own height over 200 ms and leaves it there;
			// TabAnimationListener handles the end.
			hideAnimation.setFillAfter(true);
			hideAnimation.setDuration(200);
			hideAnimation.setAnimationListener(new TabAnimationListener(this));
			this.tabWidget.startAnimation(hideAnimation);
			result = true;

		}

		return result;
	}

	@Override
	public final synchronized boolean showTabBar() {
		boolean result = false;
		if (this.tabsVisible == false && this.lastToggleTime < System.currentTimeMillis() - 500) {
			this.lastToggleTime = System.currentTimeMillis();
			this.tabsVisible = true;
			// The tap target is hidden again before the bar slides back up from one bar-height
			// below.
			this.findViewById(R.id.t_tn_wrap).setVisibility(View.GONE);

			TranslateAnimation showAnimation = new TranslateAnimation(
					Animation.RELATIVE_TO_SELF, 0.0f,
					Animation.RELATIVE_TO_SELF, 0.0f,
					Animation.RELATIVE_TO_SELF, 1.0f,
					Animation.RELATIVE_TO_SELF, 0.0f);
			showAnimation.setFillAfter(true);
			showAnimation.setDuration(200);
			showAnimation.setInterpolator(this, android.R.anim.decelerate_interpolator);	
			
			// The bar and segmentedGroup are made visible before the animation starts.
			this.tabWidget.setVisibility(View.VISIBLE);
			this.findViewById(R.id.segmentedGroup).setVisibility(View.VISIBLE);
			showAnimation.setAnimationListener(new TabAnimationListener2(this));
			this.tabWidget.startAnimation(showAnimation);
			result = true;
		}
		return result;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.t_tn_wrap:// 显示
			this.showTabBar();
			break;
		default:
			break;
		}

	}
}
