/*
 * Main tab screen: registers with the application, makes sure the storage directories exist, and
 * adds five tabs with icon-only indicators. initData adjusts the tab strip for the platform level,
 * may run an update check, and selects the first tab. The back key needs two presses within three
 * seconds to leave, the menu opens settings, about, exit or a feedback dialog, and destroying the
 * activity ends the app's process.
 */
package com.lin.idea;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.Toast;

import com.lin.idea.base.BaseTabActivity;
import com.lin.util.JokeApplication;
import com.lin.util.StoragePaths;
import com.umeng.update.UmengUpdateAgent;

import java.io.File;
import java.lang.reflect.Field;

/**
 * @Description: 主界面
 */

public class ActivityMain extends BaseTabActivity implements View.OnClickListener {

	@Override
	public final void initView() {
		setContentView(R.layout.activity_main);
		((JokeApplication) getApplication()).registerActivity(this);

	}

	@Override
	public final void bindListeners() {
		File rootDir = new File(StoragePaths.rootDir);
		if (!rootDir.exists()) {
			rootDir.mkdir();
		}
		// mkdir creates only one level, so the root directory must be made before its cache
		// subdirectory.
		File cacheDir = new File(StoragePaths.rootDir + "cache");
		if (!cacheDir.exists()) {
			cacheDir.mkdir();
		}
	}

	@Override
	public final void initData() {
		com.umeng.a.a.c(this);
		
		// Below API 8 the private bottom-strip fields of the TabWidget are set by reflection to
		// tab_bottom; any failure is printed and the default strips stay. On later levels the
		// bottom padding is cut by 4 pixels instead.
		if (Build.VERSION.SDK_INT < 8) {
			try {
				Field leftStripField = tabWidget.getClass()
						.getDeclaredField("mBottomLeftStrip");
				Field rightStripField = tabWidget.getClass().getDeclaredField(
						"mBottomRightStrip");
				if (!leftStripField.isAccessible()) {
					leftStripField.setAccessible(true);
				}
				if (!rightStripField.isAccessible()) {
					rightStripField.setAccessible(true);
				}
				leftStripField.set(tabWidget, getResources()
						.getDrawable(R.drawable.tab_bottom));
				rightStripField.set(tabWidget, getResources()
						.getDrawable(R.drawable.tab_bottom));
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			tabHost.setPadding(tabHost.getPaddingLeft(), tabHost.getPaddingTop(),
					tabHost.getPaddingRight(), tabHost.getPaddingBottom() - 4);
		}
		tabHost.setOnTabChangedListener(this);
		// The update check runs only when the settings allow automatic updates.
		if (updateSettings.isAutoUpdate())
		UmengUpdateAgent.update(this);
		tabHost.setCurrentTab(0);
		
		// Relies on at least four tabs already being added; index 3 is the ActivitySaveRank tab in
		// addTabs order.
		tabWidget.getChildAt(3).setOnClickListener(new TabClickListener(this));
	}

	@Override
	public void onClick(View v) {
	}

	@Override
	public final void addTabs() {
		tabHost.addTab(createTabSpec(new Intent(this, ActivityFriendCollect.class),
				getResources().getString(R.string.friend_collect),
				R.drawable.ic_menu_friend));
		tabHost.addTab(createTabSpec(new Intent(this, ActivityType.class), getResources()
				.getString(R.string.type), R.drawable.ic_menu_type));
		tabHost.addTab(createTabSpec(new Intent(this, ActivityIdeaNews.class), getResources()
				.getString(R.string.news), R.drawable.ic_menu_news));
		tabHost.addTab(createTabSpec(new Intent(this, ActivitySaveRank.class), getResources()
				.getString(R.string.rank), R.drawable.ic_menu_rank));
		tabHost.addTab(createTabSpec(new Intent(this, ActivityManager.class), getResources()
				.getString(R.string.gerenmore), R.drawable.ic_menu_more));
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	private TabHost.TabSpec createTabSpec(Intent intent, String title, int drawableId) {
		// The title is used only as the tab tag; the indicator inflated from tabs_bg shows just
		// the icon.
		TabHost.TabSpec spec = tabHost.newTabSpec(title);
		Drawable img = getResources().getDrawable(drawableId);
		View tabView = inflater.inflate(R.layout.tabs_bg, null);
		ImageView imageView = (ImageView) tabView.findViewById(R.id.tab_icon);
		imageView.setImageDrawable(img);
		spec.setIndicator(tabView);
		spec.setContent(intent);
		return spec;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		super.onOptionsItemSelected(item);

		switch (item.getItemId()) {
		case R.id.mn_setting:
			Intent settingIntent = new Intent(this, ActivitySetting.class);
			startActivity(settingIntent);
			break;
		case R.id.mn_about:
			startActivity(new Intent(this, DialogAbout.class));
			break;
		case R.id.mn_exit:
			finish();
			break;
		case R.id.mn_feedback:
			// With no break, this case falls into default, which only breaks.
			showDialog(FEEDBACK);
		default:
			break;
		}
		return true;
	}

	private long lastBackPressTime = 0;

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
			// Example: a first press at time t stores t, shows the toast and returns false; a
			// press at t+2000 is under 3000 ms and goes to super, while a press at t+4000 stores a
			// new time and asks again.
			if (System.currentTimeMillis() - lastBackPressTime < 3000) {
				return super.onKeyDown(keyCode, event);
			} else {
				lastBackPressTime = System.currentTimeMillis();
				Toast.makeText(this, "再按一次退出应用", 500).show();
				return false;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	static final int FEEDBACK = 14;

	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		if (id == FEEDBACK) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("反馈内容(下个版本会调整)");
			// FeedbackListener gets this three-line field, from which the entered text can be read
			// when "send" is pressed.
			EditText editText = new EditText(this);
			editText.setLines(3);
			builder.setView(editText);
			builder.setPositiveButton("发送", new FeedbackListener(this, editText));
			builder.setNegativeButton("取消", new CancelFeedbackListener(this));
			dialog = builder.create();
		} else {
			dialog = super.onCreateDialog(id);
		}
		return dialog;
	}
	
	@Override
	protected void onDestroy() {
		try {
			// Ends the whole app process, not only this activity; any Throwable is printed and
			// ignored.
			android.os.Process.killProcess(android.os.Process.myPid());
		} catch (Throwable e) {
			e.printStackTrace();
		}
		super.onDestroy();
	}

	@Override
	public void onTabChanged(String tabId) {
	}
}
