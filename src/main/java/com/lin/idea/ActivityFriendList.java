/*
 * Lists users for the userId and flag given in the intent. It builds a type 33 ListDataSource and
 * shows it through a FriendListAdapter, which also serves as the list's scroll listener. A tap
 * goes to FriendItemClickListener. A long press opens a CategoryDialog with one action. With flag
 * "1" that action sends a type 34 flag 2 request with FriendUnfollowListener; with any other flag
 * it sends flag 1 with no result listener. onItemLongClick must set dialog before
 * onCategorySelected, which dismisses it.
 */
package com.lin.idea;

import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;

import com.lin.data.ListDataSource;
import com.lin.idea.adapter.FriendListAdapter;
import com.lin.idea.base.ApiTask;
import com.lin.idea.base.BaseActivity2;
import com.lin.idea.bean.UserInfo;
import com.lin.view.PullToRefreshListView;

import java.util.HashMap;

public class ActivityFriendList extends BaseActivity2 implements AdapterView.OnItemLongClickListener, CategorySelectListener {

	private PullToRefreshListView listView;
	FriendListAdapter adapter;
	ListDataSource loader;
	private CategoryDialog dialog;
	@Override
	public final void initViews() {
		setContentView(R.layout.friend_activity_friends);
		listView = (PullToRefreshListView) findViewById(R.id.ptr_list);
		listView.setVisibility(View.VISIBLE);
	}

	@Override
	public final void bindListeners() {
	}

	@Override
	public final void loadData() {
		new LoadingDialog().show(getIntent().getStringExtra("msg"), this, 1, true);
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("type", "33");
		params.put("flag", getIntent().getStringExtra("flag"));
		// A missing userId extra is sent as "0".
		params.put("userId", getIntent().getIntExtra("userId", 0) + "");
		params.put("isIcon", "1");
		loader = new ListDataSource(this, params);
		adapter = new FriendListAdapter(listView, this, R.layout.friend_item_friends, R.layout.forum_list_item_foot, loader);
		listView.setAdapter(adapter);
		// The adapter receives scroll events, so the data source it wraps drives loading as the
		// list moves.
		listView.setOnScrollListener(adapter);
		listView.setOnItemClickListener(
				new FriendItemClickListener(this));
		listView.setOnItemLongClickListener(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		com.umeng.analytics.MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		com.umeng.analytics.MobclickAgent.onPause(this);
	}

	@Override
	public final void onCategorySelected(int position, Object itemObject) {
		final UserInfo user = (UserInfo) itemObject;
		// Requires the flag extra; a missing one throws here and in onItemLongClick.
		if (getIntent().getStringExtra("flag").equals("1")) {
			ApiTask attentionDel = new ApiTask(this);
			attentionDel.setOnResultListener(new FriendUnfollowListener(this,user));
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("type", "34");
			params.put("userId", UserSession.getInstance().userId+"");
			params.put("friendId", user.id+"");
			params.put("maxSize", "15");
			params.put("flag", "2");
			attentionDel.execute(params);
		}else{
			ApiTask attentionAdd = new ApiTask(this);
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("type", "34");
			params.put("userId", UserSession.getInstance().userId+"");
			params.put("friendId", user.id+"");
			params.put("maxSize", "15");
			params.put("flag", "1");
			attentionAdd.execute(params);
		}
		// The dialog closes as soon as the request is started, whatever its result.
		dialog.dismiss();
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		String msg = getIntent().getStringExtra("flag").equals("1")?getString(R.string.cancel_follow):getString(R.string.follow);
		// position 0 is the pull-to-refresh header
		UserInfo user =(UserInfo) adapter.getItem(position-1);
		// The UserInfo is passed to the dialog because onCategorySelected casts its itemObject
		// back to UserInfo.
		dialog = new CategoryDialog(getContext(), user.nickName, new String[] {msg }, this,user);
		dialog.show();
		// true consumes the long press, so the item click does not fire on release.
		return true;
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back while the dialog is showing closes only the dialog: the base handler is not called,
		// so the activity stays.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
				return false;
			}
		}
		return super.onKeyDown(keyCode, event);
	}
}
