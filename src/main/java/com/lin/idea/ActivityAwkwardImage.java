/*
 * Shows a swipeable pager of joke image items, taken from the shared AwkwardData.items list and
 * opened at the "position" intent extra, and lets the user favorite, comment on or share them.
 * Favorite and comment each fill a parameter map for a SubmitTask; share builds an ACTION_SEND
 * intent and attaches a local image file when one is available. The options menu opens font-size
 * and background dialogs, and applyBackground turns the stored background name into a drawable.
 */
package com.lin.idea;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import com.lin.idea.adapter.AwkwardAdapter;
import com.lin.idea.base.BaseActivity;
import com.lin.idea.base.SubmitTask;
import com.lin.idea.bean.AppConfig;
import com.lin.idea.bean.AwkwardItem;
import com.lin.loader.DataLoader;
import com.lin.loader.RequestHelper;
import com.lin.storage.favorite.FavoriteManager;
import com.lin.util.AwkwardData;
import com.lin.util.ImageNames;
import com.lin.util.StoragePaths;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * @Description: 显示囧搞笑的图片详情
 */

public class ActivityAwkwardImage extends BaseActivity implements
		View.OnClickListener {
	ViewPager viewPager;
	EditText commentInput;
	/**
	 * Starts as the "awkward" intent extra and is used by favorite and comment; a share replaces
	 * it with the item on the current page, so later favorites and comments go to that item.
	 */
	AwkwardItem awkwardItem;
	DataLoader dataLoader;

	AwkwardAdapter adapter;
	/**
	 * Holds the same list object as AwkwardData.items, so the pager and any other user of that
	 * list see the same items.
	 */
	ArrayList awkwardList;
	private FavoriteManager favoriteManager;
	private RequestHelper requestHelper;

	/**
	 * 初始化viewpager
	 */
	@Override
	public final void initView() {
		setContentView(R.layout.activity_awkward_image);

		viewPager = (ViewPager) findViewById(R.id.viewPager);
		commentInput = (EditText) findViewById(R.id.comment_input);
	}

	@Override
	public final void bindListeners() {
		// 绑定添加收藏
		findViewById(R.id.add_favorite).setOnClickListener(this);
		// 绑定评论
		findViewById(R.id.sendbyinput).setOnClickListener(this);
		// 绑定分享
		findViewById(R.id.btn_share).setOnClickListener(this);
		// 背景依附
		rootLayout = (LinearLayout) findViewById(R.id.root_layout);
	}

	/**
	 * Assigned in bindListeners; applyBackground dereferences it, so bindListeners must run before
	 * initData.
	 */
	private LinearLayout rootLayout;

	/**
	 * 初始化数据
	 */
	@Override
	public final void initData() {

		applyBackground();

		favoriteManager = FavoriteManager.getInstance(this);

		// The intent passes the item as a Serializable under "awkward" and the start page as an
		// int under "position", which defaults to 0.
		awkwardItem = (AwkwardItem) getIntent().getSerializableExtra("awkward");
		new LoadingHelper().show("", this, 4, true);
		requestHelper = new RequestHelper(1);

		awkwardList = AwkwardData.items;
		int toIndex = getIntent().getIntExtra("position", 0);

		adapter = new AwkwardAdapter(getContext(), awkwardList, true);
		viewPager.setAdapter(adapter);
		adapter.notifyDataSetChanged();
		// The adapter is attached and notified before setCurrentItem, because the pager can only
		// move to a page its adapter already reports.
		viewPager.setCurrentItem(toIndex);
		dataLoader = new DataLoader(this);

		viewPager.setOnPageChangeListener(new PageChangeListener(this));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.add_favorite:
			SubmitTask favoriteTask = new SubmitTask(this);
			HashMap<String, String> favoriteParams = new HashMap<String, String>();
			// Type "17" with issave "1" is the request for a favorite. The item is also saved in
			// the local FavoriteManager at once, without waiting for the task.
			favoriteParams.put("type", "17");
			favoriteParams.put("awkwardId", awkwardItem.id + "");
			favoriteParams.put("userId", AppConfig.getInstance().userId + "");
			favoriteParams.put("issave", "1");
			favoriteTask.execute(favoriteParams);
			favoriteManager.save(awkwardItem);

			break;
		case R.id.sendbyinput:
			if (commentInput.getText().toString().length() > 0) {
				SubmitTask task = new SubmitTask(this);
				task.setCallback(new SubmitCallback(this));
				HashMap<String, String> params = new HashMap<String, String>();
				// Type "15" sends the trimmed comment text, and SubmitCallback is notified when
				// the task finishes.
				params.put("type", "15");
				params.put("userId", AppConfig.getInstance().userId + "");
				params.put("awkwardId", awkwardItem.id + "");
				params.put("content", commentInput.getText().toString().trim());
				task.execute(params);
			} else {
				Toast.makeText(this, "内容不能为空", 500).show();
			}
			break;
		case R.id.btn_share:
			// Sharing always uses the item on the current page, not the one from the intent, and
			// an item whose id is 0 is not shared.
			awkwardItem = (AwkwardItem) awkwardList.get(viewPager
					.getCurrentItem());
			if (awkwardItem.id != 0) {
				Intent intent = new Intent(android.content.Intent.ACTION_SEND);
				intent.setType("text/plain");
				intent.putExtra(android.content.Intent.EXTRA_SUBJECT,
						awkwardItem.title);
				intent.putExtra(android.content.Intent.EXTRA_TEXT,
						awkwardItem.content);
				if (null != awkwardItem.imageUrl
						&& !"".equals(awkwardItem.imageUrl)) {
					if (null != requestHelper.loadImage(awkwardItem.imageKey,
							getContext(), true, new ShareListener(this, intent))) {
						Uri uri = Uri.fromFile(new File(StoragePaths.imageDir
								+ ImageNames.getInstance().toFileName(
										awkwardItem.imageKey)));
						intent.putExtra(android.content.Intent.EXTRA_STREAM,
								uri);
						intent.setType("image/*");
						startActivity(Intent
								.createChooser(intent, getTitle()));
					} else {
						// 进入加载层
						Intent loadingIntent = new Intent(getContext(),
								ActivityLoading.class);
						startActivity(loadingIntent);
					}
				} else {
					// An item without an image URL is shared as subject and text only.
					startActivity(Intent.createChooser(intent, getTitle()));
				}

			}
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The result extra "comment" is read as an AppConfig and stored on the adapter for the
		// current page.
		if (resultCode == MYSELFDONE) {
			AppConfig config = (AppConfig) data
					.getSerializableExtra("comment");
			adapter.setComment(viewPager.getCurrentItem(), config);
		}
	}

	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		if (id == SET_FONT) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("字体");
			// add a slide bar here
			SeekBar bar = new SeekBar(this);
			bar.setMax(20);
			// The bar runs 0..20 and starts at half the font size; for example, a font size of 16
			// gives progress 8. FontSizeListener reads the bar when OK is pressed.
			bar.setProgress(AppConfig.getFontSize() / 2);
			builder.setView(bar);
			builder.setPositiveButton("确定", new FontSizeListener(this, bar));
			builder.setNegativeButton("取消", new CancelDialogListener(this));
			dialog = builder.create();

		} else if (id == SET_BACKGROUND) {
			// These labels match the strings applyBackground compares, so the chosen label selects
			// the drawable.
			final CharSequence[] items = { "淡绿", "白色", "淡黄" };
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("背景");
			builder.setItems(items, new BackgroundListener(this, items));
			dialog = builder.create();
		} else {
			dialog = super.onCreateDialog(id);
		}
		return dialog;
	}

	static final int MYSELFDONE = 10;
	static final int SET_FONT = 10;
	static final int SET_BACKGROUND = 11;

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		// Item ids 2, 3 and 4 are the ones onOptionsItemSelected switches on; id 2 ("about") has
		// no case and does nothing.
		MenuItem aboutItem = menu.add(0, 2, 0, "关于");
		MenuItem fontItem = menu.add(0, 3, 0, "字体");
		MenuItem backgroundItem = menu.add(0, 4, 0, "背景");

		aboutItem.setIcon(R.drawable.ic_menu_about);
		fontItem.setIcon(R.drawable.ic_menu_font);
		backgroundItem.setIcon(R.drawable.ic_menu_background);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		super.onOptionsItemSelected(item);
		switch (item.getItemId()) {
		case 3:
			showDialog(SET_FONT);
			break;
		case 4:
			showDialog(SET_BACKGROUND);
			break;
		default:
			break;
		}
		return true;
	}

	public final void applyBackground() {
		// "白色" gives bg_snow and "淡黄" gives bg_yellow; any other value, including "淡绿", gives
		// bg_green.
		if (AppConfig.getBackground().equals("白色")) {
			rootLayout.setBackgroundResource(R.drawable.bg_snow);
		} else if (AppConfig.getBackground().equals("淡黄")) {
			rootLayout.setBackgroundResource(R.drawable.bg_yellow);
		} else {
			rootLayout.setBackgroundResource(R.drawable.bg_green);
		}
	}

	@Override
	protected void onDestroy() {
		// The adapter releases the current page before the activity tears down.
		adapter.release(viewPager.getCurrentItem());
		super.onDestroy();
	}

}
