/*
 * Category page: shows a three-column grid and a loading indicator, then starts TypeLoadTask to
 * load the categories. The refresh button shows the static layout again, hides the refresh layout
 * and reruns the task.
 */
package com.lin.idea;

import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;

import com.lin.idea.base.BaseActivity;
import com.lin.storage.favorite.FavoriteManager;

import java.util.List;

/**
 * @Description: 点子分类页
 */

public class ActivityType extends BaseActivity implements View.OnClickListener {

	GridView gridView;
	List items;

	@Override
	public final void initView() {
		setContentView(R.layout.activity_type);
		gridView = (GridView) findViewById(R.id.gridview);
		// Three columns are set in code rather than taken from the layout.
		gridView.setNumColumns(3);
		FavoriteManager.getInstance(this);
	}

	@Override
	public final void bindListeners() {
		findViewById(R.id.refresh).setOnClickListener(this);
	}

	@Override
	public final void initData() {
		new LoadingHelper().show(R.string.loading_type, this,
				2, false);
		// The task takes no parameters, so a null Void array is passed to its varargs.
		new TypeLoadTask(this).execute((Void[]) null);
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.refresh:
			// The task is restarted with the static layout shown and the refresh layout hidden.
			findViewById(R.id.static_layout).setVisibility(View.VISIBLE);
			findViewById(R.id.refresh_layout).setVisibility(View.GONE);
			new TypeLoadTask(this).execute((Void[]) null);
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
		// A first back press returns false without super, so this tab does not start its own back
		// handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}
}
