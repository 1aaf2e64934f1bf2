/*
 * Switches one container between a category detail fragment and the full category list, turning
 * between them with a 3D rotation. frontVisible starts true and means the list has not been shown
 * yet: the first moreSort tap swaps the list in directly and shows its top label. Later moreSort
 * taps and every moreWall tap run flipCard instead, whose FlipAnimationListener receives the
 * tapped view id and the rotation centre. The two buttons hide each other, so only the opposite
 * view is offered.
 */
package com.lin.idea;

import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lin.fragment.ContentFragment;
import com.lin.fragment.DetailFragment;
import com.lin.idea.base.BaseDetailActivity;
import com.lin.util.Rotate3dAnimation;

/**
 * 用户主题分类
 */
public class ActivityUserSort extends BaseDetailActivity implements
		View.OnClickListener {

	ContentFragment listFragment;
	DetailFragment detailFragment;
	FrameLayout containerLayout;
	private boolean frontVisible = true;

	@Override
	public final void initViews() {
		setContentView(R.layout.act_user_sort);
		containerLayout = (FrameLayout) findViewById(R.id.s_container_layout);
		LoadingDialog dialog = new LoadingDialog();
		dialog.init(R.string.categoryDetail, this, 1, false);
	}

	@Override
	public final void initListeners() {
		findViewById(R.id.moreSort).setOnClickListener(this);
		findViewById(R.id.moreWall).setOnClickListener(this);
	}

	@Override
	public final void initData() {
		listFragment = new ContentFragment();
		detailFragment = new DetailFragment();
		replaceFragment(detailFragment, false, false, 0);
		// Retained fragments keep the same instances across configuration changes, so these fields
		// stay valid after a rotation.
		listFragment.setRetainInstance(true);
		detailFragment.setRetainInstance(true);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.moreSort:
			if (frontVisible) {
				frontVisible = false;
				findViewById(R.id.dx_channel_labelTop).setVisibility(View.VISIBLE);
				replaceFragment(listFragment, false, false, 0);
			} else {
				flipCard(0.0F, 90.0F, v.getId());
			}
			findViewById(R.id.moreSort).setVisibility(View.GONE);
			findViewById(R.id.moreWall).setVisibility(View.VISIBLE);
			((TextView) findViewById(R.id.dx_title_label))
					.setText(R.string.allCategory);
			break;
		case R.id.moreWall:
			flipCard(0.0F, 90.0F, v.getId());
			findViewById(R.id.moreSort).setVisibility(View.VISIBLE);
			findViewById(R.id.moreWall).setVisibility(View.GONE);
			((TextView) findViewById(R.id.dx_title_label))
					.setText(R.string.categoryDetail);
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The first Back press returns false without calling super, so the Activity's own Back
		// handling in onKeyDown is skipped; repeated key events still reach super.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	private void flipCard(float fromDegrees, float toDegrees, int viewId) {
		float centerX = containerLayout.getWidth() / 2.0F;
		float centerY = containerLayout.getHeight() / 2.0F;
		// Rotates 0 to 90 degrees around the container centre with depth 200; for a 480x800
		// container the pivot is (240, 400), and the 500 ms turn accelerates toward its end.
		Rotate3dAnimation rotation = new Rotate3dAnimation(0.0F, 90.0F,
				centerX, centerY, 200.0F, true);
		rotation.setDuration(500L);
		rotation.setInterpolator(new AccelerateInterpolator());
		rotation.setAnimationListener(new FlipAnimationListener(this, viewId,
				centerX, centerY));
		containerLayout.startAnimation(rotation);
	}

}
