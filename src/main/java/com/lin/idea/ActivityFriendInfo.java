/*
 * Shows another user's profile: follow, follower and collection counts, name, intro, address,
 * gender, rank and avatar. loadData fills the views at once from a UserInfo passed in the intent.
 * When a positive friendId is given, it also starts a FriendInfoTask for that id. onClick ignores
 * every tap until userInfo is set. After that, taps open the follow, follower or collection lists,
 * a message thread or the full-size avatar, show the rename dialog built in onCreateDialog, or
 * send a type 34 ApiTask request whose flag is 1 for the report button and 2 for cancel_follow.
 */
package com.lin.idea;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lin.idea.base.ApiTask;
import com.lin.idea.base.BaseActivity2;
import com.lin.idea.bean.UserInfo;
import com.lin.loader.ImageLoader;

import java.util.HashMap;

/**
 * 朋友信息
 */
public class ActivityFriendInfo extends BaseActivity2 implements View.OnClickListener {

	private Button followersButton;
	private Button followingButton;
	private Button collectButton;

	private ImageView avatarView;

	UserInfo userInfo;
	String cacheKeyPrefix = "fuser_";

	@Override
	public final void initViews() {
		setContentView(R.layout.forum_activity_friend_info);
		followersButton = (Button) findViewById(R.id.followersButton);
		followingButton = (Button) findViewById(R.id.followingButton);
		collectButton = (Button) findViewById(R.id.collectButton);
		avatarView = (ImageView) findViewById(R.id.avatar);
	}

	@Override
	public final void bindListeners() {
		followingButton.setOnClickListener(this);
		followersButton.setOnClickListener(this);
		collectButton.setOnClickListener(this);
		findViewById(R.id.report).setOnClickListener(this);
		findViewById(R.id.send_msg).setOnClickListener(this);
		findViewById(R.id.avatar).setOnClickListener(this);
		findViewById(R.id.rename).setOnClickListener(this);
		findViewById(R.id.cancel_follow).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Every branch below reads userInfo, so taps before any user data is available do nothing.
		if (userInfo == null)
			return;
		switch (v.getId()) {
		case R.id.rename:
			// Dialog id 14 is the only id that onCreateDialog builds itself; it holds the rename
			// input.
			showDialog(14);
			break;
		case R.id.followingButton:
			Intent intent = new Intent(this, ActivityUserCollect.class);
			intent.putExtra("friendId", userInfo.id);
			// ActivityUserCollect serves both this button and collectButton; only the flag
			// differs, "7" here and "9" there.
			intent.putExtra("flag", "7");
			intent.putExtra("niceName", userInfo.nickName);
			startActivity(intent);
			break;
		case R.id.followersButton:
			Intent intentList = new Intent(this, ActivityFriendList.class);
			intentList.putExtra("flag", "2");
			intentList.putExtra("msg", getString(R.string.friend_loading));
			intentList.putExtra("userId", userInfo.id);
			startActivity(intentList);
			break;
		case R.id.collectButton:
			Intent intentCollect = new Intent(this, ActivityUserCollect.class);
			intentCollect.putExtra("friendId", userInfo.id);
			intentCollect.putExtra("flag", "9");
			intentCollect.putExtra("niceName", userInfo.nickName);
			startActivity(intentCollect);
			break;
		case R.id.send_msg:
			// Messaging, cancel_follow and report are skipped when the profile is the logged-in
			// user's own.
			if (userInfo.id != UserSession.getInstance().userId) {
				Intent msgIntent = new Intent(getContext(), ActivityMsgDetailList.class);
				msgIntent.putExtra("friendId",userInfo.id);
				msgIntent.putExtra("fname",userInfo.nickName);
				startActivity(msgIntent);
			}
			break;
		case R.id.avatar:
			// The viewer opens only when a drawable is set and it is not the loading placeholder.
			// Drawables of one resource share its constant state, so that is what is compared.
			if (avatarView.getDrawable() != null && !getResources().getDrawable(R.drawable.loading).getConstantState().equals(avatarView.getDrawable().getConstantState())) {
				Intent imageIntent = new Intent(ActivityFriendInfo.this, ActivityImageList.class);
				imageIntent.putExtra("web", true);
				imageIntent.putExtra("url", userInfo.imageUrl == null ? "" : userInfo.imageUrl);
				imageIntent.putExtra("sicon", userInfo.iconUrl);
				startActivity(imageIntent);
				// Replaces the default transition with a zoom into the viewer.
				this.overridePendingTransition(R.anim.zoom_enter, R.anim.big);
			}
			break;
		case R.id.cancel_follow:
			if (userInfo.id != UserSession.getInstance().userId) {
				ApiTask attentionDel = new ApiTask(this);
				attentionDel.setOnResultListener(new FriendInfoUnfollowListener(this));
				HashMap<String, String> params = new HashMap<String, String>();
				// Type 34 with flag "2"; the report branch below sends the same request with flag
				// "1", and each gets its own result listener.
				params.put("type", "34");
				params.put("userId", String.valueOf(UserSession.getInstance().userId));
				params.put("friendId", userInfo.id+"");
				params.put("flag", "2");
				attentionDel.execute(params);
			}
			break;
		case R.id.report:
			if (userInfo.id != UserSession.getInstance().userId) {
				ApiTask attentionAdd = new ApiTask(this);
				attentionAdd.setOnResultListener(new FriendInfoFollowListener(this));
				HashMap<String, String> params = new HashMap<String, String>();
				params.put("type", "34");
				params.put("userId", String.valueOf(UserSession.getInstance().userId));
				params.put("friendId", Integer.toString(userInfo.id));
				params.put("flag", "1");
				attentionAdd.execute(params);
			}
			break;
		}
	}

	@Override
	public final void loadData() {
		// The dialog is shown before either data source is used, so it is up while the request
		// below runs.
		new LoadingDialog().show(R.string.read_data_wait, this, 1, true);
		// A passed-in UserInfo fills the screen at once, and a FriendInfoTask can still be started
		// afterwards for friendId.
		if (getIntent().hasExtra("user")) {
			userInfo = (UserInfo) getIntent().getSerializableExtra("user");
			updateUserViews();
		}
		int friendId = getIntent().getIntExtra("friendId", 0);
		// With no friendId extra, the default 0 skips the request, and the progress bar is swapped
		// for the info panel here. With a request, this method leaves both views as they are.
		if (friendId > 0) {
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("type", "43");
			params.put("friendId", friendId+"");
			params.put("userId", UserSession.getInstance().userId + "");
			new FriendInfoTask(this).execute(params);
		}else{
			findViewById(R.id.progressBar).setVisibility(View.GONE);
			findViewById(R.id.friend_info).setVisibility(View.VISIBLE);
		}

	}

	/**
	 * Appends the count in parentheses, so a label "X" with count 12 becomes "X(12)".
	 */
	private String buildLabel(int stringRes, int count) {
		return getString(stringRes) + "(" + count + ")";
	}

	/**
	 * Requires a non-null userInfo; it rewrites every text view and reloads the avatar with the
	 * loading drawable as placeholder, which onClick compares against before opening the viewer.
	 */
	public final void updateUserViews() {
		// 关注、粉丝、收藏
		followingButton.setText(buildLabel(R.string.str_user_follow, userInfo.followCount));
		followersButton.setText(buildLabel(R.string.str_user_followers, userInfo.followerCount));
		collectButton.setText(buildLabel(R.string.str_user_collect, userInfo.collectCount));

		((TextView) findViewById(R.id.name)).setText(userInfo.nickName);
		((TextView) findViewById(R.id.text_intro)).setText(userInfo.intro);
		((TextView) findViewById(R.id.text_address)).setText(userInfo.address);
		((TextView) findViewById(R.id.text_gender)).setText(userInfo.gender);
		((TextView) findViewById(R.id.text_rank)).setText(userInfo.rank);

		// 加载图像
		new ImageLoader(this).display(userInfo.iconUrl, avatarView, R.drawable.loading, 10);
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		// The title is the rename text followed by the current nickname. The three-line EditText
		// is handed to RenameConfirmListener so it can read the typed name on OK.
		if (id == 14 && userInfo != null) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(getString(R.string.rename) + userInfo.nickName);
			final EditText nameInput = new EditText(this);
			nameInput.setLines(3);
			builder.setView(nameInput);
			builder.setPositiveButton(R.string.ok, new RenameConfirmListener(this, nameInput));
			builder.setNegativeButton(R.string.no, new RenameCancelListener(this));
			dialog = builder.create();
		} else {
			dialog = super.onCreateDialog(id);
		}
		return dialog;
	}
}
