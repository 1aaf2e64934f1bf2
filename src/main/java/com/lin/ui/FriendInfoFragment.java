/*
 * Shows a user's profile, picked by the friendId query parameter, and lets the viewer act on it.
 * loadData posts a request with that id and the viewer's session user id ("0" when logged out),
 * and handleResult parses the JSON reply into user, fills the views and sets the friend buttons. A
 * reply whose result is not 1, or that fails to parse, closes the activity. Clicks do nothing
 * until user is set; logged-out viewers are sent to login, and one's own profile ignores every
 * click. Adding or removing a friend reports back through onIntResult with 1 or 2.
 */
package com.lin.ui;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lin.R;
import com.lin.app.MApplication;
import com.lin.dialog.InputDialog;
import com.lin.entity.CookieData;
import com.lin.entity.User;
import com.lin.http.apache.FormRequest;
import com.lin.http.core.HttpResponse;
import com.lin.session.SessionManager;
import com.lin.social.ApiHelper;
import com.lin.social.FriendActions;
import com.lin.social.IntResultListener;
import com.lin.utils.DataUtils;
import com.lin.utils.UriBuilder;
import com.lin.view.MNetImageView;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 请求错误页面会导致退出
 */
public class FriendInfoFragment extends BasePullFragment implements
		View.OnClickListener, IntResultListener {

	private String friendId;
	private TextView numView, anumView, pnumView, addressView, sexView,
			sayView, nameView, registTimeView;
	private MNetImageView iconImage;
	/**
	 * Only one of the two is visible at a time, chosen by updateFriendButtons.
	 */
	private RelativeLayout addFriendLayout, deleteLayout;

	/**
	 * Both are package-visible so ReportConfirmListener can block the shown user; user stays null
	 * until a successful reply.
	 */
	FriendActions friendOps;
	User user;

	@Override
	public View createContentView(LayoutInflater inflater) {
		View contentView = inflater.inflate(R.layout.friendinfo_base, null);

		// 动态
		anumView = (TextView) contentView.findViewById(R.id.finfoTextView3);

		// 好友
		numView = (TextView) contentView.findViewById(R.id.finfoTextView5);

		// 话题
		pnumView = (TextView) contentView.findViewById(R.id.finfoTextView7);

		sayView = (TextView) contentView.findViewById(R.id.finfoTextView10);

		// 住址
		addressView = (TextView) contentView.findViewById(R.id.finfoTextView13);

		// 性别
		sexView = (TextView) contentView.findViewById(R.id.finfoTextView19);

		// 注册时间
		registTimeView = (TextView) contentView
				.findViewById(R.id.finfoTextView21);

		// 头像
		iconImage = (MNetImageView) contentView
				.findViewById(R.id.finfoNetImageView1);

		// 名字
		nameView = (TextView) contentView.findViewById(R.id.finfoTextView23);

		addFriendLayout = (RelativeLayout) contentView
				.findViewById(R.id.finfoRelativeLayout9);
		deleteLayout = (RelativeLayout) contentView
				.findViewById(R.id.finfoRelativeLayout10);

		return contentView;
	}

	@Override
	public void bindView(View rootView) {
		rootView.findViewById(R.id.finfoRelativeLayout2).setOnClickListener(
				this);
		rootView.findViewById(R.id.finfoRelativeLayout4).setOnClickListener(
				this);
		rootView.findViewById(R.id.finfoRelativeLayout6).setOnClickListener(
				this);
		rootView.findViewById(R.id.finfoRelativeLayout8).setOnClickListener(
				this);
		rootView.findViewById(R.id.finfoRelativeLayout9).setOnClickListener(
				this);
		rootView.findViewById(R.id.finfoRelativeLayout10).setOnClickListener(
				this);
		rootView.findViewById(R.id.finfoRelativeLayout11).setOnClickListener(
				this);
		rootView.findViewById(R.id.finfoNetImageView1).setOnClickListener(this);
	}

	@Override
	public void initialize() {
		this.loadData();
		friendOps = new FriendActions(this);
	}

	@Override
	public String getTitle() {
		// The title is the fname query parameter cast to String, so a missing value gives a null
		// title.
		Object title = getQueryParameter("fname");
		return (String) title;
	}

	private void updateFriendButtons() {
		// 1 shows only the remove row; any other value shows only the add row.
		if (user.isFriend == 1) {
			deleteLayout.setVisibility(View.VISIBLE);
			addFriendLayout.setVisibility(View.GONE);
		} else {
			deleteLayout.setVisibility(View.GONE);
			addFriendLayout.setVisibility(View.VISIBLE);
		}
	}

	// 加载数据
	@Override
	public void loadData() {
		friendId = (String) getQueryParameter("friendId");
		// Without a friendId no request is sent and the views stay empty.
		if (friendId != null) {

			CookieData session = SessionManager.getInstance(getActivity())
					.getSession();
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("friendId", friendId);
			params.put("type", "401");

			if (session != null) {
				params.put("userId", session.userId);
			} else {
				params.put("userId", "0");
			}

			FormRequest req = ApiHelper.buildRequest(
					"http://www.app.example/napi.action?m=index", params, null);

			MApplication.getApiService().execute(req, this);
		}
	}

	@Override
	public void handleResult(HttpResponse response) {
		// A null result leaves the page as it is, with no exit.
		if (response.result() != null) {
			try {
				JSONObject mainObj = new JSONObject(
						(response.result().toString()));

				if (mainObj.getInt("result") == 1) {
					String dataStr = mainObj.getJSONObject("data").toString();
					// The parsed user is read through this local copy, which also becomes the
					// field that onClick and onIntResult use.
					User user = DataUtils.getGson().fromJson(dataStr,
							User.class);
					this.user = user;

					// getString needs an attached fragment, so the three count labels are skipped
					// when it is detached, while the other fields are still set.
					if(isAdded()){
						// 总的动态
						anumView.setText(String.format(
								getString(R.string.friendinfo_num_alldt_value),
								user.anum));
						// 好友
						numView.setText(String.format(getString(R.string.friendinfo_friend_value),user.num));
	
						// 话题
						pnumView.setText(String.format(
								getString(R.string.friendinfo_num_topic_value),
								user.pnum));
					}
					//签名
					sayView.setText(user.say);
					
					// 住址
					addressView.setText(user.address);
					// 性别
					sexView.setText(user.sex);
					// 注册时间
					if (user.registTime != null) {
						registTimeView.setText(user.registTime);
					}
					// 名字
					nameView.setText(user.niceName);
					// 头像
					iconImage.loadImage(user.icon, true);
					
					//修改好友状态
					updateFriendButtons();
					// Returning here skips the exit below, which only failed or unparsable replies
					// reach.
					return;
				}
			} catch (JSONException jsone) {
				// A parse error falls through to the same exit as a failed result.
				jsone.printStackTrace();
			}
			// 如果错误,则退出页面
			Activity activity = getActivity();
			// The activity is finished only when DataUtils.checkActivity accepts it.
			if (DataUtils.checkActivity(activity)) {
				activity.finish();
			}
		}
	}

	@Override
	public void onClick(View view) {
		// Until a reply has set user, every click is ignored.
		if (this.user == null) {
			return;
		}
		CookieData cookie = SessionManager.getInstance(getActivity())
				.getSession();
		if (cookie == null) {
			// Logged-out viewers see a toast and are sent to the login page, and nothing else
			// runs.
			Toast.makeText(getActivity(), R.string.awkward_need_login, 500).show();
			openUrl(UriBuilder.buildUri("loginfragment", null));
			return;
			
		}
		// 如果是本人
		if (cookie.userId.equals(user.userId)) {
			return;
		}
		Map<String, Object> map = new HashMap<String, Object>();
		switch (view.getId()) {
		// 总的动态
		case R.id.finfoRelativeLayout2:
			// Both the activity and topic rows open typeawkward with type 209 and differ only by
			// flag, 3 here and 2 below.
			map.put("type", "209");
			map.put("typeName", this.user.niceName);
			map.put("flag", "3");
			map.put("friendId", user.userId);
			openUrl(UriBuilder.buildUri("typeawkward", map));
			break;
		// 好友列表
		case R.id.finfoRelativeLayout4:
			map.put("flag", "2");
			map.put("type", "306");
			map.put("typeName", this.user.niceName);
			map.put("friendId", user.userId);
			openUrl(UriBuilder.buildUri("friendlist", map));
			break;
		// 对方主题
		case R.id.finfoRelativeLayout6:
			map.put("type", "209");
			map.put("typeName", this.user.niceName);
			map.put("flag", "2");
			map.put("friendId", user.userId);
			openUrl(UriBuilder.buildUri("typeawkward", map));
			break;
		// 聊天
		case R.id.finfoRelativeLayout8: {
			map.put("fname", user.niceName);
			map.put("friendId", user.userId);
			openUrl(UriBuilder.buildUri("msgdetail",map));
		}
			break;
		// 加为好友
		case R.id.finfoRelativeLayout9:
			// The 1 and 2 passed here come back in onIntResult, so it knows whether to mark the
			// user added or removed.
			friendOps.addFriend(user.userId + "", cookie.userId, 1, this);
			break;
		// 删除好友
		case R.id.finfoRelativeLayout10:
			friendOps.removeFriend(user.userId + "", cookie.userId, 2, this);
			break;
		// 举报
		case R.id.finfoRelativeLayout11: {
			// A new report dialog is made on each click, and its callback keeps the session read
			// on this click.
			InputDialog reportDialog = new InputDialog();
			reportDialog.configureWithHint(
					getString(R.string.report_input_hint), null, 1,
					R.string.rebackDialog_011);
			reportDialog
					.setCallback(new ReportConfirmListener(this, cookie));
			reportDialog.show(getActivity().getSupportFragmentManager(),
					"rebackDialog");
		}
			break;
		// 头像
		case R.id.finfoNetImageView1:
			// The check is on the small icon, while micon is what goes in as the large url.
			if (user != null && user.icon != null) {
				map.put("url", user.micon + "");
				map.put("sicon", user.icon + "");
				openUrl(UriBuilder.buildUri("image_big", map));

			}
			break;
			
		default:
			break;
		}

	}

	@Override
	public void onIntResult(int resultValue) {
		// Codes other than 1 and 2, such as the 3 sent when blocking, leave the buttons as they
		// are.
		switch (resultValue) {
		// 添加好友
		case 1:
			user.isFriend = 1;
			updateFriendButtons();
			break;
		// 删除好友
		case 2:
			user.isFriend = 0;
			updateFriendButtons();
			break;
		default:

			break;

		}

	}

}
