/*
 * Money-making home page: three tabs with text indicators hold the news, hot and recommended idea
 * lists, and each tab content intent has FLAG_ACTIVITY_SINGLE_TOP. initData gives the tabs left,
 * middle and top backgrounds, and every key press is reported as unhandled.
 */
package com.lin.idea;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TabHost;
import android.widget.TextView;

import com.lin.idea.base.BaseTabActivity;

/**
 * @Description: 赚钱首页面
 */

public class ActivitySaleIndex extends BaseTabActivity{

	
	@Override
	public final void initView() {
		setContentView(R.layout.activity_sale_index);
	}

	@Override
	public final void bindListeners() {
	}

	@Override
	public final void initData() {
		// Needs the three tabs from addTabs to exist already; children 0 to 2 follow the order
		// they were added.
		tabWidget.getChildAt(0).setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_tab_official_left));
		tabWidget.getChildAt(1).setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_tab_official_middle));
		tabWidget.getChildAt(2).setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_tab_official_top));
	}


	@Override
	public final void addTabs() {
		tabHost.addTab(createTabSpec(
				new Intent(this, ActivityIdeaNews.class),	
				getResources().getString(R.string.tab_news)));
		tabHost.addTab(createTabSpec(
				new Intent(this, ActivityIdeaHot.class),
				getResources().getString(R.string.hot)));
		tabHost.addTab(createTabSpec(
				new Intent(this, ActivityIdeaRecommend.class),
				getResources().getString(R.string.recommend)));

	}


	private TabHost.TabSpec createTabSpec(Intent intent, String title) {
		TabHost.TabSpec spec = tabHost.newTabSpec(title);
		View tabView = inflater.inflate(R.layout.tabs_bg_no, null);
		TextView textView = (TextView) tabView.findViewById(R.id.tv_txt);
		textView.setText(title);
		spec.setIndicator(tabView);
		// SINGLE_TOP reuses an existing top instance of the tab's activity instead of stacking a
		// new one.
		intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		spec.setContent(intent);
		return spec;
	}

	@Override
	public void onTabChanged(String tabId) {
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returns false for every key without calling super, so this screen handles no key itself.
		return false;
	}
	
}
