/*
 * Shows and edits the signed-in user's profile. initialize creates the loading dialog and calls
 * loadData, which requests the profile for the session's userId. handleResult then fills the views
 * and caches the User through UserDao. Edits go through small dialogs: InputDialog for name,
 * address and sign, ItemPickerDialog for sex and ImagePicker for the avatar. Their callback
 * classes write back into the package-private fields. buildUpdateParams compares the views with
 * the loaded User, and both the save menu action and the back press depend on it.
 */
package com.lin.ui;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.lin.R;
import com.lin.social.ApiHelper;
import com.lin.app.MApplication;
import com.lin.db.UserDao;
import com.lin.dialog.ConfirmDialog;
import com.lin.dialog.ImagePicker;
import com.lin.dialog.InputCallback;
import com.lin.dialog.InputDialog;
import com.lin.dialog.ItemPickerDialog;
import com.lin.entity.CookieData;
import com.lin.entity.User;
import com.lin.http.core.HttpResponse;
import com.lin.http.apache.FormRequest;
import com.lin.session.SessionManager;
import com.lin.utils.CommonUtils;
import com.lin.utils.DataUtils;
import com.lin.utils.LoadingDialog;
import com.lin.view.MNetImageView;

import java.util.HashMap;

import org.json.JSONObject;

public class UserProfileFragment extends BasePullFragment implements View.OnClickListener,
		InputCallback {
	/** 昵称 */
	private TextView nameView;
	/** 性别 */
	TextView sexView;
	private ImagePicker avatarPicker;
	/** 地址 */
	private TextView addressView;
	/** 登录名 */
	private TextView loginNameView;
	/** 个性签名 */
	private TextView signView;
	/** 头像 */
	MNetImageView avatarView;
	/** 注册时间 */
	private TextView registTimeView;
	private InputDialog inputDialog;
	/**
	 * Session read in loadData. Null means no one is signed in, which skips loading and makes save
	 * fall through.
	 */
	private CookieData cookie;
	/**
	 * Profile as last returned by the server. buildUpdateParams compares the views against it, so
	 * it stays null until a load succeeds.
	 */
	private User user;
	/**
	 * Package-private so that SaveCallback can dismiss it. It is created in initialize, so the
	 * click and menu actions rely on initialize having run.
	 */
	LoadingDialog loadingDialog;
	/**
	 * Set by AvatarCallback. A non-null value means a new avatar was picked; it is sent on save
	 * and makes back ask for confirmation.
	 */
	String avatarUrl;

	@Override
	public final View createContentView(LayoutInflater inflater) {
		final View content = inflater.inflate(R.layout.my_profile_fragment, null);
		nameView = (TextView) content.findViewById(R.id.tv_nickname);
		sexView = (TextView) content.findViewById(R.id.tv_sex);
		addressView = (TextView) content.findViewById(R.id.tv_address);
		loginNameView = (TextView) content.findViewById(R.id.tv_login_name);
		signView = (TextView) content.findViewById(R.id.tv_sign);
		avatarView = (MNetImageView) content.findViewById(R.id.iv_avatar);
		registTimeView = (TextView) content.findViewById(R.id.tv_regist_time);
		return content;
	}

	@Override
	public final void bindView(View content) {
		// 注销
		content.findViewById(R.id.btn_exit).setOnClickListener(this);
		// 头像
		content.findViewById(R.id.btn_avatar).setOnClickListener(this);
		// 昵称
		content.findViewById(R.id.btn_name).setOnClickListener(this);
		// 性别
		content.findViewById(R.id.btn_sex).setOnClickListener(this);
		// 地址
		content.findViewById(R.id.btn_address).setOnClickListener(this);
		// 登录名
		content.findViewById(R.id.btn_login_name).setOnClickListener(this);
		// 个性签名
		content.findViewById(R.id.btn_sign).setOnClickListener(this);
		// 修改密码
		content.findViewById(R.id.btn_modify_pwd).setOnClickListener(this);
	}

	@Override
	public final void initialize() {
		loadingDialog = new LoadingDialog(getActivity());
		loadData();
	}

	@Override
	public final String getTitle() {
		return getString(R.string.user_profile);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_exit:
			// The session is cleared before finishing, so the next screen sees no signed-in user.
			SessionManager.getInstance(getActivity()).clearSession();
			getActivity().finish();
			break;
		case R.id.btn_avatar:
			// The picker is created once and reused, so onActivityResult can forward the picker's
			// results to it.
			if (null == avatarPicker) {
				avatarPicker = new ImagePicker(this);
				avatarPicker.setCallback(new AvatarCallback(this));
			}
			avatarPicker.showPickerDialog();
			break;
		case R.id.btn_name:
			// The view id becomes the dialog tag, which onInputConfirmed uses to choose the field
			// to update.
			showInputDialog(R.string.nick_name, nameView.getText().toString().trim(),
					v.getId());
			break;
		case R.id.btn_sex:
			final ItemPickerDialog sexDialog = new ItemPickerDialog();
			final String[] sexItems = getResources().getStringArray(R.array.sex);
			// The same items array goes to the listener, so it can turn the selected position back
			// into text.
			sexDialog.setItems(sexItems, null);
			sexDialog.setOnItemSelectListener(new SexSelectListener(this, sexItems, sexDialog));
			sexDialog.show(getActivity().getSupportFragmentManager(), "sexDialog");
			break;
		case R.id.btn_address:
			showInputDialog(R.string.address,
					addressView.getText().toString().trim(), v.getId());
			break;
		case R.id.btn_sign:
			showInputDialog(R.string.sign,
					signView.getText().toString().trim(), v.getId());
			break;
		case R.id.btn_modify_pwd:
			// Sends the device id with a fixed type value. ChangePasswordCallback gets this
			// fragment for both of its arguments.
			loadingDialog.show(getResources().getString(R.string.get_short_uri));
			final HashMap<String, String> requestMap = new HashMap<String, String>();
			requestMap.put("type", "104");
			requestMap.put("imei", CommonUtils.getDeviceId(getActivity()));
			final FormRequest formRequest = ApiHelper.buildRequest(
					"http://api.example/napi.action?m=index", requestMap, null);
			MApplication.getApiService()
					.execute(formRequest, new ChangePasswordCallback(this, this));
			break;
		default:
			break;
		}
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.menu_save, menu);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results reach the picker only after an avatar click has created it.
		if (null != avatarPicker) {
			avatarPicker.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.action_save) {
			// Without a session, the save item falls through to the default handling.
			if (cookie == null) { // 没有登录
				return super.onOptionsItemSelected(item);
			}
			loadingDialog.show(getResources().getString(R.string.update_user_loading));
			// The changed fields, plus type and userId, are sent together with avatarUrl through
			// uploadImage. SaveCallback handles the reply.
			final HashMap<String, String> updateParams = buildUpdateParams();
			final ApiHelper apiHelper = new ApiHelper(this);
			apiHelper.setObjectListener(new SaveCallback(this));
			apiHelper.uploadImage(updateParams, getString(R.string.update_user),
					avatarUrl);
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public final void onInputConfirmed(String value, Object tag) {
		// The tag is the Integer view id that showInputDialog set. A null tag or an unknown id
		// changes nothing.
		if (null != tag) {
			switch ((Integer) tag) {
			case R.id.btn_name:
				nameView.setText(value);
				break;
			case R.id.btn_sign:
				signView.setText(value);
				break;
			case R.id.btn_address:
				addressView.setText(value);
				break;
			default:
			}
		}
	}

	private void showInputDialog(int labelId, String defaultValue, int tag) {
		// One InputDialog is reused and reconfigured with the label, the current value and the tag
		// each time it opens.
		if (null == inputDialog) {
			inputDialog = new InputDialog();
		}
		inputDialog.configure(getString(labelId), defaultValue, tag);
		inputDialog.setCallback(this);
		inputDialog.show(getActivity().getSupportFragmentManager(), "inputDialog");
	}

	/**
	 * 获取更新参数
	 */
	private HashMap<String, String> buildUpdateParams() {
		// Only changed fields are added, while type and userId are always present. A map of size 2
		// therefore means nothing changed. With no loaded user, only those two entries exist.
		final HashMap<String, String> updateParams = new HashMap<String, String>();
		if (user != null) {
			if (!(nameView.getText().toString().trim().equals(user.niceName))) {
				updateParams.put("niceName", nameView.getText().toString().trim());
			}

			// Address and sign treat a null stored value as empty, so an empty field matches a
			// missing value.
			if (!(addressView.getText().toString().trim()
					.equals((user.address == null ? "" : user.address)))) {
				updateParams.put("address", addressView.getText().toString().trim());
			}
			if (!(signView.getText().toString().trim().equals((user.say == null ? ""
					: user.say)))) {
				updateParams.put("say", signView.getText().toString().trim());
			}
			if (!(sexView.getText().toString().trim().equals(user.sex))) {
				final String[] sexItems = getResources().getStringArray(R.array.sex);
				// Finds the index of the shown text in the sex array. For example, with two
				// entries and no match, the loop ends at i = 2, which is greater than 1 and is
				// reset to 0, so "0" is sent.
				int i;
				for (i = 0; i < sexItems.length; i++) {
					if (sexItems[i].equals(sexView.getText().toString().trim())) {
						break;
					}
				}
				if (i > sexItems.length - 1) {
					i = 0;
				}
				updateParams.put("sex", i > 0 ? i + "" : 0 + "");
			}
		}
		updateParams.put("type", "1001");
		// Without a session, userId is sent as "0".
		updateParams.put("userId", cookie != null ? cookie.userId + "" : "0");
		return updateParams;
	}

	@Override
	public final boolean onBackPressed() {
		final HashMap<String, String> updateParams = buildUpdateParams();
		// A size above 2 means at least one field changed, and a picked avatar also counts.
		// Returning true reports that this press was handled here while the confirm dialog is
		// shown.
		if (updateParams.size() > 2 || null != avatarUrl) {
			final ConfirmDialog saveDialog = new ConfirmDialog();
			saveDialog.setMessage(getString(R.string.user_back_confirm), null);
			saveDialog.setCallback(new ConfirmDialogListener(this));
			saveDialog.show(getFragmentManager(), "CustomConfirmDialog");
			return true;
		}
		return false;
	}

	@Override
	public final void loadData() {
		cookie = SessionManager.getInstance(getActivity()).getSession();
		if (cookie != null) {
			final HashMap<String, String> params = new HashMap<String, String>();
			// The fragment itself is passed as the listener for this request.
			params.put("userId", cookie.userId);
			params.put("type", "103");
			final FormRequest formRequest = ApiHelper.buildRequest(
					"http://api.example/napi.action?m=index", params, null);
			MApplication.getApiService().execute(formRequest, this);
		}
	}

	@Override
	public final void handleResult(HttpResponse response) {
		if (response.result() != null) {
			try {
				// The body must be a JSON object with an integer result. A result of 1 means
				// success, and data holds the user; any other value shows msg. A parse error or a
				// missing data object falls into the catch block and shows request_failure.
				final JSONObject json = new JSONObject(response.result().toString());
				final int resultCode = json.optInt("result");
				if (resultCode == 1) {
					user = DataUtils.getGson().fromJson(json.getJSONObject("data").toString(),
							User.class);
					// Calling getInstance before saveUser makes sure the static manager exists.
					UserDao.getInstance(getActivity());
					UserDao.saveUser(user);
					nameView.setText(user.niceName);
					sexView.setText(user.sex);
					addressView.setText(user.address);
					loginNameView.setText(user.loginName);
					signView.setText(user.say);
					avatarView.loadImage(user.icon, true);
					// registTime may be absent, in which case the view keeps its current text.
					if (user.registTime != null) {
						registTimeView.setText(user.registTime);
					}
					if (DataUtils.checkActivity(getActivity())) {
						UserDao.getInstance(getActivity());
						UserDao.saveUser(user);
					}
				} else {
					if (DataUtils.checkActivity(getActivity())) {
						Toast.makeText(getActivity(), json.optString("msg"), 500).show();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				if (DataUtils.checkActivity(getActivity())) {
					Toast.makeText(getActivity(), R.string.request_failure, Toast.LENGTH_SHORT).show();
				}
			}
		}
	}
}
