/*
 * Ranking page with two grids, "daren" and news, each filled by its own ItemLoader of type 28 with
 * its own cache key, and each with an ItemAdapter that also serves as the grid's scroll listener.
 * The two rank buttons swap which button is visible and change the title, and start a quarter-turn
 * flip of the container.
 */
package com.lin.idea;

import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.GridView;
import android.widget.TextView;

import com.lin.data.ItemLoader;
import com.lin.idea.adapter.ItemAdapter;
import com.lin.idea.base.BaseActivity;
import com.lin.util.FlipAnimation;

import java.util.HashMap;

/**
 * @Description: 赚钱排行版
 */

public class ActivitySaveRank extends BaseActivity implements View.OnClickListener {

	private ItemLoader darenLoader, newsLoader;
	ItemAdapter darenAdapter, newsAdapter;
	GridView gridView, newsGridView;
	ViewGroup animContainer;

	@Override
	public final void initView() {
		setContentView(R.layout.activity_save_rank);
		gridView = (GridView) findViewById(R.id.gridview);
		newsGridView = (GridView) findViewById(R.id.newsgridview);
		animContainer = (ViewGroup) findViewById(R.id.f_view_container);
	}

	@Override
	public final void bindListeners() {
		findViewById(R.id.rank_daren).setOnClickListener(this);
		findViewById(R.id.rank_news).setOnClickListener(this);
		// Keeps the children's drawing caches after animations, which the flip animation of this
		// container redraws from.
		animContainer.setPersistentDrawingCache(ViewGroup.PERSISTENT_ANIMATION_CACHE);
	}

	@Override
	public final void initData() {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("type", "28");
		// The two loaders differ only by cache key and one extra flag: isVisible=1 here, flag=1
		// for news.
		params.put("cache", "daren_image");
		params.put("isVisible", "1");
		darenLoader = new ItemLoader(this, params, false);
		darenAdapter = new ItemAdapter(gridView, this,
				R.layout.item_userinfo_with_photo, R.layout.operation_button,
				darenLoader);
		gridView.setAdapter(darenAdapter);
		gridView.setOnScrollListener(darenAdapter);
		gridView.setOnItemClickListener(new DarenItemClickListener(this));

		HashMap<String, String> newsParams = new HashMap<String, String>();
		newsParams.put("type", "28");
		newsParams.put("cache", "news_image");
		newsParams.put("flag","1");
		newsLoader = new ItemLoader(this, newsParams, false);
		newsAdapter = new ItemAdapter(newsGridView, this,
				R.layout.item_userinfo_with_photo, R.layout.operation_button,
				newsLoader);
		newsGridView.setAdapter(newsAdapter);
		newsGridView.setOnScrollListener(newsAdapter);
		newsGridView.setOnItemClickListener(new NewsItemClickListener(this));
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rank_daren:
			// The flip starts first; the button swap and title change below happen at once, not
			// when the animation ends.
			flipCard(0, 90, v.getId());
			findViewById(R.id.rank_daren).setVisibility(View.GONE);
			findViewById(R.id.rank_news).setVisibility(View.VISIBLE);
			((TextView) findViewById(R.id.title)).setText(R.string.image_daren);
			break;
		case R.id.rank_news:
			flipCard(0, 90, v.getId());
			findViewById(R.id.rank_daren).setVisibility(View.VISIBLE);
			findViewById(R.id.rank_news).setVisibility(View.GONE);
			((TextView) findViewById(R.id.title)).setText(R.string.daren);
			break;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		com.umeng.a.a.b(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		com.umeng.a.a.a(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * 翻转, 总是从0度转到90度
	 * @param fromDegrees
	 * @param toDegrees
	 * @param viewId
	 */
	private void flipCard(float fromDegrees,float toDegrees,int viewId){		
		 // The pivot is the container's centre; for example, a 480x800 container turns around
		 // (240, 400).
		 float centerX = animContainer.getWidth() / 2.0f;
		 float centerY = animContainer.getHeight() / 2.0f;

		 // The fromDegrees and toDegrees arguments are not used; the rotation is always 0 to 90
		 // degrees.
		 FlipAnimation rotation = new FlipAnimation(0, 90, centerX, centerY, 200.0f, true);

		 // Setup animation with accelerate interpolator
		 rotation.setDuration(500);
		 rotation.setInterpolator(new AccelerateInterpolator());
		 // The listener gets the clicked id and the same centre for when the animation ends.
		 rotation.setAnimationListener(new FlipEndListener(this,viewId,centerX,centerY));

		 animContainer.startAnimation(rotation);
	 }
}
