/*
 * Header with three equal-width tabs and a red 3dp indicator strip under them, meant to pair with
 * a ViewPager. Clicking a tab sets the pager's current item; selectTab recolors the titles, and
 * scrollIndicator slides the strip by translating its image matrix. The strip's bitmap is built in
 * onLayout once the width is known, so the indicator shows nothing before the first layout.
 */
package com.lin.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lin.R;
import com.lin.utils.DisplayUtils;

public class MyHeadView extends RelativeLayout implements OnClickListener {

	private LinearLayout tabContainer;
	private ImageView indicator;
	/**
	 * Shared with the indicator ImageView; scrollIndicator changes it and sets it again so the new
	 * translation is drawn.
	 */
	private Matrix indicatorMatrix;
	private Bitmap indicatorBitmap;
	/**
	 * One third of this view's width, set in each onLayout; it is 0 before the first layout, so
	 * scrollIndicator calls made earlier translate by 0.
	 */
	private int tabWidth;
	private TextView firstTab;
	private TextView secondTab;
	private TextView thirdTab;

	private ViewPager viewPager;

	public MyHeadView(Context context) {
		super(context);
		initViews();
	}

	public MyHeadView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initViews();
	}

	public MyHeadView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	private void initViews() {

		this.indicatorMatrix = new Matrix();

		tabContainer = new LinearLayout(getContext());
		// The indicator's ALIGN_BOTTOM rule refers to this id, which places the strip along the
		// bottom edge of the tabs.
		tabContainer.setId(R.id.menu_tabContainer);
		tabContainer.setOrientation(LinearLayout.HORIZONTAL);

		LayoutParams tabContainerParam = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		this.addView(tabContainer, tabContainerParam);

		indicator = new ImageView(getContext());
		indicator.setImageMatrix(indicatorMatrix);
		// The MATRIX scale type makes the ImageView draw the bitmap through indicatorMatrix, which
		// is how the strip moves.
		indicator.setScaleType(ImageView.ScaleType.MATRIX);
		indicator.setId(R.id.menu_tabIndicator);
		LayoutParams indicatorLayoutParams = new LayoutParams(
				LayoutParams.MATCH_PARENT,
				DisplayUtils.dpToPx(getContext(), 3));

		indicatorLayoutParams.addRule(ALIGN_BOTTOM, R.id.menu_tabContainer);
		this.addView(indicator, indicatorLayoutParams);

		// Tabs are added left to right, so child indexes 0, 1 and 2 match the pager items and the
		// selectTab indexes.
		firstTab = createTab(tabContainer, R.string.menu_tab_hotmenu);
		secondTab = createTab(tabContainer, R.string.menu_tab_categories);
		thirdTab = createTab(tabContainer, R.string.menu_tab_badmenu);

	}

	private TextView createTab(final LinearLayout tabContainer,
			final int titleRes) {
		LayoutInflater inflater = LayoutInflater.from(getContext());
		View tab = inflater.inflate(R.layout.list_item_discovery, null);
		// Zero width with weight 1 splits the row equally among the three tabs.
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0,
				getResources().getDimensionPixelSize(
						R.dimen.menu_discovery_tab_heigth));
		layoutParams.weight = 1.0f;

		// The listener is set on the inflated root, and onClick casts that root to RelativeLayout,
		// so the list_item_discovery root must be one.
		tab.setOnClickListener(this);

		TextView tv = (TextView) tab.findViewById(R.id.tabText);
		tv.setText(titleRes);
		tabContainer.addView(tab, layoutParams);
		return tv;
	}

	@SuppressLint("ResourceAsColor")
	public final void selectTab(int index) {
		// Indexes outside 0 to 2 leave all colors unchanged.
		switch (index) {
		case 0:
			firstTab.setTextColor(getResources().getColor(R.color.Red));
			secondTab.setTextColor(getResources().getColor(R.color.Black));
			thirdTab.setTextColor(getResources().getColor(R.color.Black));
			break;
		case 1:
			firstTab.setTextColor(getResources().getColor(R.color.Black));
			secondTab.setTextColor(getResources().getColor(R.color.Red));
			thirdTab.setTextColor(getResources().getColor(R.color.Black));
			break;

		case 2:
			firstTab.setTextColor(getResources().getColor(R.color.Black));
			secondTab.setTextColor(getResources().getColor(R.color.Black));
			thirdTab.setTextColor(getResources().getColor(R.color.Red));
			break;
		}

		this.invalidate();
	}

	public final void setViewPager(ViewPager viewPager) {
		this.viewPager = viewPager;
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		// Example: a 1080px-wide header gives tabWidth 360.
		tabWidth = (right - left) / 3;

		int w = indicatorBitmap == null ? -1 : indicatorBitmap.getWidth();

		// The bitmap is rebuilt only when it is missing or the width has changed, and each rebuild
		// moves the indicator back to the first tab.
		if (indicatorBitmap == null || w != tabWidth) {
			if (tabWidth > 0) {
				int h = DisplayUtils.dpToPx(getContext(), 3);
				indicatorBitmap = Bitmap.createBitmap(tabWidth, h, Bitmap.Config.ARGB_8888);
				Canvas canvas = new Canvas(indicatorBitmap);
				canvas.drawColor(getResources().getColor(R.color.Red));
				scrollIndicator(0, 0.0f);
				indicator.setImageBitmap(indicatorBitmap);
			}
		}

	}

	public final void scrollIndicator(final int position, final float offset) {

		// position plus offset is measured in tab widths. Example: position 1 with offset 0.5 and
		// tabWidth 360 shifts the strip 540px, halfway between the second and third tab.
		final float x = tabWidth * (position + offset);
		indicatorMatrix.setTranslate(x, 0);
		indicator.setImageMatrix(indicatorMatrix);
	}

	@Override
	public void onClick(View v) {

		// Tabs are matched by identity of their tabText view; without a pager, clicks do nothing.
		View tv = ((RelativeLayout) v).findViewById(R.id.tabText);

		if (viewPager != null) {
			if (tv == firstTab) {
				viewPager.setCurrentItem(0);
			} else if (tv == secondTab) {
				viewPager.setCurrentItem(1);
			} else if (tv == thirdTab) {
				viewPager.setCurrentItem(2);
			}
		}
	}

	/** 在第三个tab上显示角标文字 */
	public final void setBadgeText(int position, String badgeText) {
		TextView tv = (TextView) tabContainer.getChildAt(2)
				.findViewById(R.id.tabBadge);

		tv.setText(badgeText);
		tabContainer.getChildAt(2).findViewById(R.id.tabBadge).setVisibility(VISIBLE);
	}

	public final void hideBadge(int position) {
		// Like setBadgeText, it always targets the third tab whatever position is passed.
		tabContainer.getChildAt(2).findViewById(R.id.tabBadge).setVisibility(GONE);
	}

}
