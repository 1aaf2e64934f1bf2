/*
 * Hosts a two-page ViewPager with a sliding indicator. NewTypeLoadTask fills the first page, and
 * the second holds a category list under a header grid of images. initViews inflates both pages
 * into pageViews, whose index matches the pager position. loadData then uses those views to size
 * the indicator and grid, attach the adapters and start loading. The tab buttons switch pages,
 * onPageSelected moves the indicator, and onItemClick tells the two category adapters apart by
 * identity to choose the screen to open.
 */
package com.lin.idea;

import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.TranslateAnimation;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lin.d.ListDataSource;
import com.lin.idea.a.CategoryAdapter;
import com.lin.idea.a.ImageGridAdapter;
import com.lin.idea.a.ItemClickListener;
import com.lin.idea.b.Category;
import com.lin.idea.c.BaseActivity2;
import com.lin.util.CategoryHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ActivityNewType extends BaseActivity2 implements
		OnPageChangeListener, OnClickListener, ItemClickListener {

	private ViewPager viewPager;
	private ImageView indicator;
	private int indicatorMargin;
	LayoutInflater inflater;
	/**
	 * Page views in pager order, with index 0 firstPage and index 1 secondPage; onPageSelected
	 * looks views up here by position.
	 */
	ArrayList pageViews;
	private int screenWidth;
	/**
	 * Page the indicator was last moved to; it starts at 0, matching the pager's first page.
	 */
	private int currentPage;
	View firstPage;
	View headerView;
	private View secondPage;
	ListView firstPageList;
	private ListView secondPageList;
	private PagerAdapter pagerAdapter = new NewTypePagerAdapter(this);
	List categories;
	CategoryAdapter tabAdapter;
	private CategoryAdapter typeAdapter;
	private GridView gridView;
	private List typeItems;
	TextView refreshText;

	@Override
	public final void initViews() {
		setContentView(R.layout.new_type);
		viewPager = (ViewPager) findViewById(R.id.view_pager);
		indicator = (ImageView) findViewById(R.id.indicator);
		screenWidth = getWindowManager().getDefaultDisplay().getWidth();
		com.lin.common.setup.ActivitySetup.init(this);

		inflater = LayoutInflater.from(this);
		firstPage = inflater.inflate(R.layout.list, null);
		secondPage = inflater.inflate(R.layout.list, null);
		pageViews = new ArrayList();
		pageViews.add(firstPage);
		pageViews.add(secondPage);
		firstPageList = (ListView) firstPage.findViewById(R.id.list_content);
		secondPageList = (ListView) secondPage.findViewById(R.id.list_content);
	}

	@Override
	public final void bindListeners() {
		viewPager.setOnPageChangeListener(this);
		findViewById(R.id.tabselect).setOnClickListener(this);
		findViewById(R.id.typeselect).setOnClickListener(this);
	}

	@Override
	public final void loadData() {
		viewPager.setAdapter(pagerAdapter);
		// The indicator is a quarter of the screen wide with an eighth on each side, so it sits
		// centred over one half. At 480px it is 120px wide with 60px margins.
		indicatorMargin = screenWidth / 8;

		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(screenWidth / 4,
				(int) (4 * getResources().getDisplayMetrics().density));
		// The cast binds to density before the shift, so the bottom margin is twice the
		// whole-number density: density 1.5 gives 1 << 1 = 2.
		params.setMargins(indicatorMargin, 0, indicatorMargin,
				(int) getResources().getDisplayMetrics().density << 1);

		indicator.setLayoutParams(params);
		NewTypeLoadTask newTypeLoadTask = new NewTypeLoadTask(this);
		// The first page loads in NewTypeLoadTask; the refresh button starts a fresh task the same
		// way.
		newTypeLoadTask.execute(null);

		View view = inflater.inflate(R.layout.new_type_second_list_head, null);
		// The header is added before setAdapter below, as older ListView versions accept header
		// views only before an adapter is set.
		secondPageList.addHeaderView(view);

		gridView = (GridView) view.findViewById(R.id.gridview);
		// The grid takes the full screen width, and half that width plus 6dp in height: 480px wide
		// at density 1.5 gives 240 + 9 = 249px.
		LinearLayout.LayoutParams gridviewParams = new LinearLayout.LayoutParams(getWindowManager()
				.getDefaultDisplay().getWidth(), (int) (getWindowManager()
				.getDefaultDisplay().getWidth()
				/ 2 + 6 * getResources().getDisplayMetrics().density));
		gridviewParams.setMargins(2, 0, 0, 2);
		gridView.setLayoutParams(gridviewParams);
		typeItems = CategoryHelper.getCategories(this);
		// Padding leaves the category list even in length before the adapter receives it.
		padCategoryList(typeItems);
		typeAdapter = new CategoryAdapter(getContext(),
				typeItems, this);
		secondPageList.setAdapter(typeAdapter);
		// The second page's data is local, so its progress view is hidden and the list shown at
		// once.
		secondPage.findViewById(R.id.progress).setVisibility(View.GONE);
		secondPageList.setVisibility(View.VISIBLE);

		HashMap<String, String> values = new HashMap<String, String>();
		values.put("type", "28");
		values.put("flag", "3");
		//用来缓存类型标示
		values.put("cache", "28_3");
		values.put("isVisible", "1");
		ListDataSource dataSource = new ListDataSource(this,values);
		ImageGridAdapter imageGridAdapter = new ImageGridAdapter(gridView,
				this,0,0,dataSource);
		gridView.setAdapter(imageGridAdapter);
		// The same adapter also serves as the scroll listener, so it sees grid scrolling as well
		// as supplying the items.
		gridView.setOnScrollListener(imageGridAdapter);
		gridView.setOnItemClickListener(new NewTypeGridItemClickListener(this,imageGridAdapter));
		// Marks the first page as visited, just as onPageSelected marks pages reached by swiping.
		firstPage.setTag(true);
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {
		// A null tag means the page has not been shown yet; it is tagged true on its first
		// selection.
		if (((View) pageViews.get(position)).getTag() == null) {
			((View) pageViews.get(position)).setTag(true);
		}
		// Comparing with currentPage skips the animation when the indicator already sits on the
		// selected page.
		if (currentPage != viewPager.getCurrentItem()) {
			// The indicator slides from the old page offset to the new one; its margin is already
			// in its layout. From page 0 to 1 at 480px, that is 0 to 240.
			TranslateAnimation animation = new TranslateAnimation(currentPage
					* screenWidth / 2, viewPager
					.getCurrentItem()
					* screenWidth / 2, 0, 0);
			// setFillAfter keeps the indicator at the end offset, since the translation never
			// changes its layout position.
			animation.setFillAfter(true);
			animation.setDuration(300);
			indicator.startAnimation(animation);
			currentPage = viewPager.getCurrentItem();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.refresh:
			// Hides the first page's refresh view before reloading that page.
			View refreshView = firstPage.findViewById(R.id.refresh);
			refreshView.setVisibility(View.GONE);
			NewTypeLoadTask newTypeLoadTask = new NewTypeLoadTask(this);
			newTypeLoadTask.execute(null);
			break;
		case R.id.tabselect:
			viewPager.setCurrentItem(0);
			break;
		case R.id.typeselect:
			viewPager.setCurrentItem(1);
			break;
		case R.id.actionbar_title:
			startActivity(new Intent(getContext(), ActivityUserInfo.class));
			break;
		case R.id.search:
			startActivity(new Intent(getContext(), ActivitySearchFriend.class));
			break;
		}
	}

	@Override
	public final void onItemClick(Category category,BaseAdapter adapter) {
		// Adapters are compared by reference. A tabAdapter pick opens a tabbed category screen,
		// and a typeAdapter pick is routed by id and flag.
		if (adapter == tabAdapter) {
			Intent intent = new Intent(getContext(),
					ActivityCategoryTypeTab.class);
			// Flag 12 sends flag "-100" in place of a typeId extra; every other category passes
			// its id.
			if (category.flag == 12) {
				intent.putExtra("flag", "-100");
			} else {
				intent.putExtra("typeId", category.id);
			}
			intent.putExtra("typeName", category.name);
			intent.putExtra("tabStyle", 1);
			startActivity(intent);
		}else if(adapter == typeAdapter){
			// id -1 is checked before any flag, so such an entry opens ActivityIdeaCategory
			// whatever its flag. Flags not listed below open nothing.
			if(category.id == -1){
				Intent intent = new Intent(getContext(), ActivityIdeaCategory.class);
				intent.putExtra("flag",category.flag);
				intent.putExtra("typeName",category.name);
				intent.putExtra("type","40");
				startActivity(intent);
				return;
			}else if(category.flag == 7){
				Intent intent = new Intent(getContext(), ActivityIndex.class);
				startActivity(intent);
			}else if(category.flag == 8){
				Intent intent = new Intent(getContext(), ActivityTypeDate.class);
				startActivity(intent);
			}else if(category.flag == 1){
				Intent intent = new Intent(getContext(), ActivityAwkwardRandom.class);
				startActivity(intent);
			}else if(category.flag == 106){
				Intent intent = new Intent(ActivityNewType.this, ActivityUserRank.class);
				intent.putExtra("type", "28");
				intent.putExtra("flag", "2");
				intent.putExtra("typeName", category.name);
				intent.putExtra("cache", "28_2");
				startActivity(intent);
			}else if(category.flag == 107){
				startActivity(new Intent(ActivityNewType.this,ActivitySearchFriend.class));
			}else if(category.flag == 108){
				startActivity(new Intent(ActivityNewType.this,ActivitySearchKeyword.class));
			}
		}
	}
	
	/**
	 * Appends blank Category(0, "", -1) entries so the list always ends even in length: an odd
	 * list gets three (5 becomes 8) and an even one two (4 becomes 6). The list must accept
	 * additions, as entries are added in place.
	 */
	public static void padCategoryList(List list){
		if (list.size() % 2 == 1) {
			list.add(new Category(0, "", -1));
			list.add(new Category(0, "", -1));
			list.add(new Category(0, "", -1));
		} else {
			list.add(new Category(0, "", -1));
			list.add(new Category(0, "", -1));
		}
	}
}
