package com.lin.idea;

import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.ScaleAnimation;

import com.lin.idea.base.BaseActivity;
import com.lin.storage.favorite.FavoriteManager;

/**
 * @Description: 亲友圈，总页
 */

public class ActivityTypeNew extends BaseActivity implements View.OnClickListener,
		View.OnTouchListener {

	@Override
	public final void initView() {
		setContentView(R.layout.activity_type_new);
		findViewById(R.id.gridview);
		FavoriteManager.getInstance(this);
	}

	@Override
	public final void bindListeners() {
		findViewById(R.id.type_hot).setOnTouchListener(this);
		findViewById(R.id.type_family).setOnTouchListener(this);
		findViewById(R.id.type_role).setOnTouchListener(this);
		findViewById(R.id.type_new).setOnTouchListener(this);
	}

	@Override
	public final void initData() {
		new LoadingHelper().show(R.string.loading_type, this,
				2, false);
	}

	public void onClick(View v) {
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	public boolean onTouch(View v, MotionEvent event) {
		ScaleAnimation anim;
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Pressing shrinks the view to 95% around its top-left corner. fillAfter keeps it
			// shrunk until release or cancel.
			anim = new ScaleAnimation(1, 0.95f, 1, 0.95f, 0, 0);
			anim.setDuration(300);
			anim.setFillAfter(true);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			int statusHeight = getWindow().findViewById(
					android.R.id.content).getTop();

			// Release or cancel scales back from 95% to full size.
			anim = new ScaleAnimation(0.95f, 1, 0.95f, 1, 0, 0);
			anim.setDuration(300);
			anim.setFillAfter(true);
			// 手指在控件范围内抬起时才响应
			if (event.getAction() == MotionEvent.ACTION_UP && event.getX() > 0 && event.getX() < v.getWidth() && event.getY() > 0 && event.getY() < v.getHeight()) {
				// The listener is attached only for a release inside the view, so a release
				// outside or a cancel restores the size without any action.
				anim.setAnimationListener(new ScaleBackListener(this,v));
			}
			break;
		default:
			// Moves and other actions start no animation.
			return false;
		}
		v.startAnimation(anim);

		// Returning false lets the view's own touch handling run as well.
		return false;
	}
}
