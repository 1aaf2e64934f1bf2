/*
 * Profile screen showing either the logged-in user's name and avatar or a login prompt, plus a
 * category grid and a list of settings rows. initialize sends a visit-info request. Its
 * VisitInfoCallback stores the result in visitInfo and refreshes the unread-message badge, which
 * onResume also refreshes. Settings rows are told apart by their SetModel tag, and the feedback
 * row opens an InputDialog whose confirmed text is posted with FeedbackCallback.
 */
package com.lin.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lin.R;
import com.lin.activity.MainActivity;
import com.lin.app.MApplication;
import com.lin.dialog.InputCallback;
import com.lin.dialog.InputDialog;
import com.lin.db.UserDao;
import com.lin.entity.CookieData;
import com.lin.entity.SetModel;
import com.lin.entity.TypeEntity;
import com.lin.entity.User;
import com.lin.entity.VisitEntity;
import com.lin.http.apache.FormRequest;
import com.lin.session.SessionManager;
import com.lin.social.ApiHelper;
import com.lin.utils.CommonUtils;
import com.lin.utils.DataUtils;
import com.lin.utils.DisplayUtils;
import com.lin.utils.MenuConfig;
import com.lin.utils.SettingType;
import com.lin.utils.UriBuilder;
import com.lin.view.MNetImageView;
import com.lin.view.MyHeadView;
import com.lin.view.OnTypeClickListener;
import com.lin.view.TypeLayout;
import com.umeng.update.UmengUpdateAgent;

import java.util.ArrayList;
import java.util.HashMap;

public final class MineFragment extends BaseFragment implements View.OnClickListener,InputCallback,OnTypeClickListener{
	  private MNetImageView avatarView;
	 private TextView nameView;
	 private LinearLayout menuContainer;
	 private RelativeLayout userLayout;
	 private RelativeLayout loginLayout;
	 /**
	  * The visit-info request in flight, kept so it can be cancelled; feedback requests are not
	  * stored here.
	  */
	 private FormRequest pendingRequest;
	 private User user;
	 private LinearLayout menuLayout;
	 private InputDialog inputDialog;
	 private TypeLayout typeLayout;
	 /**
	  * Set by VisitInfoCallback; cleared by initialize, and by refreshUnreadBadge when the badge
	  * is hidden for a zero count.
	  */
	 public VisitEntity visitInfo;//消息
	@Override
	public View createView(LayoutInflater layoutInflater) {
		View view = layoutInflater.inflate(R.layout.fragment_mine, null);
		menuContainer=(LinearLayout) view.findViewById(R.id.menu_layout);
		typeLayout=(TypeLayout) view.findViewById(R.id.type_layout);
		nameView = (TextView) view.findViewById(R.id.user_name);
		loginLayout = (RelativeLayout) view.findViewById(R.id.user_login_layout);
		userLayout = (RelativeLayout) view.findViewById(R.id.user_layout);
		avatarView = (MNetImageView) view.findViewById(R.id.user_icon);
		return view;
	}

	@Override
	public void bindView(View container) {
		container.findViewById(R.id.user_layout).setOnClickListener(this);
		container.findViewById(R.id.user_login).setOnClickListener(this);
		container.findViewById(R.id.user_layout).setOnClickListener(this);
	}

	@Override
	public void initialize() {
		// The returned group's third child (index 2) holds the message-count label that
		// refreshUnreadBadge updates.
		menuLayout = typeLayout.addCategory(MenuConfig.buildGroupThree(getActivity()), DisplayUtils.dpToPx(getActivity(), 0), false);
		typeLayout.setOnTypeClickListener(this);
		ArrayList<SetModel> models=MenuConfig.buildSetModels();
		int size=models.size();
		for(int index=0;index<size;index++){
			SetModel model=models.get(index);
			// Each settings row carries its SetModel as its tag, which onClick uses to tell
			// settings rows from the header views.
			View setView=layoutInflater.inflate(R.layout.list_item_appset, null);
			TextView textview=(TextView) setView.findViewById(R.id.appset_name);
			textview.setText(model.nameId);
			setView.setTag(model);
			setView.setOnClickListener(this);
			LinearLayout.LayoutParams param=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			menuContainer.addView(setView, param);
		}
		// A fresh view starts with no visit data, and any earlier visit request is cancelled
		// before a new one is sent.
		visitInfo=null;
		if (pendingRequest != null) {
			MApplication.getApiService().cancel(pendingRequest);
			pendingRequest = null;
		}
		PackageManager manager = getActivity().getPackageManager();
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("type", "105");
		PackageInfo info;
		try {
			info = manager.getPackageInfo(getActivity().getPackageName(), 0);
			params.put("version", info.versionName);
			params.put("versionCode", String.valueOf(info.versionCode));
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		params.put("imei", CommonUtils.getDeviceId(getActivity()));
		
		pendingRequest = ApiHelper.buildRequest("http://www.app.example/napi.action?m=index", params, null);
		MApplication.getApiService().execute(pendingRequest, new VisitInfoCallback(this));
	}

	@Override
	public String getTitle() {
		return null;
	}

	@Override
	public void onResume() {
		super.onResume();
		refreshUnreadBadge();
	}
	/**
	 * Copies visitInfo to a local because this method may null the field. With unnum 3 the label
	 * reads the my_msgs text followed by "(3)". With no data or a zero count it reads the text
	 * alone. The label is changed only while the fragment is attached.
	 */
	public void refreshUnreadBadge() {
		VisitEntity visitInfo = this.visitInfo;
        TextView tv = (TextView) menuLayout.getChildAt(2).findViewById(R.id.item_msg_num);
        if (tv != null && this.isAdded()) {
            if (visitInfo != null && visitInfo.unnum > 0) {
                tv.setText(this.getString(R.string.my_msgs) + "(" + visitInfo.unnum + ")");
            } else {
                tv.setText(this.getString(R.string.my_msgs));
            }
        }
        // The header badge at position 2 is touched only when messages are enabled. A zero count
        // hides it and drops the stored data, while null data leaves it unchanged. The cast
        // requires the host to be MainActivity.
        if (ApiHelper.isShowMsg()) {
            MyHeadView head = ((MainActivity) getActivity()).mHeadView;
            if (visitInfo != null) {

                if (visitInfo.unnum > 0) {
                    head.setBadgeText(2, visitInfo.unnum + "");
                } else {
                    head.hideBadge(2);
                    this.visitInfo = null;
                }
            }
        }
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Cancels any visit request still pending and forgets it.
		if (pendingRequest != null) {
			MApplication.getApiService().cancel(pendingRequest);
			pendingRequest = null;
		}
	}


	/**
	 * Login state is decided on every start from the stored session. With a session, the user is
	 * looked up by id and the user header and category grid are shown. Without one, only the login
	 * prompt is shown. If the user record is missing, the user views still show, keeping their
	 * earlier text and image.
	 */
	@Override
	public void onStart() {
		super.onStart();
		CookieData cookie=SessionManager.getInstance(getActivity()).getSession();
		if(cookie!=null){
			UserDao dao=UserDao.getInstance(getActivity());
			user=dao.getUser(cookie.userId);
			if(user!=null){
				nameView.setText(user.niceName);
				this.avatarView.loadImage(user.icon, true);
			}
			loginLayout.setVisibility(View.GONE);
			userLayout.setVisibility(View.VISIBLE);
			typeLayout.setVisibility(View.VISIBLE);
		} else {
			loginLayout.setVisibility(View.VISIBLE);
			userLayout.setVisibility(View.GONE);
			typeLayout.setVisibility(View.GONE);
		}
		
	}

	/**
	 * Ignored when the activity check fails. Views tagged with a SetModel are settings rows,
	 * handled by model id; any other view is matched by resource id against the two header areas.
	 */
	@Override
	public void onClick(View v) {
		Activity act=this.getActivity();
		if(DataUtils.checkActivity(act)){
			if(v.getTag() != null && v.getTag() instanceof SetModel){
				SetModel model=(SetModel) v.getTag();
				if(model.id == SettingType.MARKET){
					Intent intent = new Intent(Intent.ACTION_VIEW);
					try {
						// Opens the app's store page. If no activity resolves the market URI, or
						// building or starting the intent throws, a toast reports the error
						// instead.
						intent.setData(Uri.parse("market://details?id="
								+ act.getPackageName()));
						if (act.getPackageManager().resolveActivity(
								intent, 0) != null) {
							startActivity(intent);
						} else {
							Toast.makeText(act,
									this.getString(R.string.about_market_err),
									500).show();
						}
					} catch (Exception e) {
						Toast.makeText(act,
								this.getString(R.string.about_market_err), 500)
								.show();
					}
				} else if(model.id == SettingType.THEME){
					// the theme entry has no action
				} else if(model.id == SettingType.SETTING){
					openUrl(UriBuilder.buildUri("readsetting", null));
				} else if(model.id == SettingType.REBACK){
					// The view id is passed as the dialog's extra tag; onInputConfirmed receives
					// it but does not read it.
					int id=v.getId();
					if(inputDialog==null){
						inputDialog=new InputDialog();
					}
					inputDialog.configure(getString(R.string.suggest), "", id);
					inputDialog.setCallback(this);
					inputDialog.show(getActivity().getSupportFragmentManager(), "inputDialog");
				} else if(model.id == SettingType.HELP){
					HashMap<String, Object> param=new HashMap<String, Object>();
					param.put("url", "http://www.app.example//help.html");
					param.put("title", getString(R.string.help));
					openUrl(UriBuilder.buildUri("webview", param));
				} else if(model.id == SettingType.UPDATE){
					UmengUpdateAgent.setUpdateOnlyWifi(false);
					UmengUpdateAgent.update(getActivity());
				}
			}else{
				int id=v.getId();
				switch (id) {
				case R.id.user_layout:
					openUrl(UriBuilder.buildUri("usereditfragment", null));
					break;

				case R.id.user_login:
					openUrl(UriBuilder.buildUri("loginfragment", null));
					break;
				}
			}
		}
		
	}

	/**
	 * Sends the confirmed text with the user id, or "0" when onStart loaded no user. It also sends
	 * the device model and SDK level joined by an underscore, such as a model name followed by
	 * "_19".
	 */
	@Override
	public void onInputConfirmed(String text, Object extraTag) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("type", "305");
		params.put("userId", user != null ? user.userId : "0");
		params.put("msg", text);
params.put("about", Build.MODEL + "_" +Build.VERSION.SDK_INT);
FormRequest request = ApiHelper.buildRequest("http://www.app.example/napi.action?m=index", params, null);
MApplication.getApiService().execute(request, new FeedbackCallback(this, this));
	}

	@Override
	public void onTypeClick(TypeEntity type) {
		HashMap<String, Object> params=new HashMap<String, Object>();
		switch (type.id) {
		case 12:
			params.put("flag", "2");
			params.put("type", "201");
			params.put("typeName", type.name);
			openUrl(UriBuilder.buildUri("typeawkward", params));
			break;
			
		case 13:
			params.put("flag", "3");
			params.put("type", "201");
			params.put("typeName", type.name);
			params.put("isEdit", "1");
			openUrl(UriBuilder.buildUri("typeawkward", params));
			break;
			
		case 14:
			params.put("flag", "4");
			params.put("type", "201");
			params.put("typeName", type.name);
			openUrl(UriBuilder.buildUri("typeawkward", params));
			break;
			
		case 17:
			params.put("flag", "2");
			params.put("type", "306");
			params.put("typeName", type.name);
			openUrl(UriBuilder.buildUri("friendlist", params));
			break;
			
		case 18:
			params.put("flag", "1");
			params.put("type", "306");
			params.put("typeName", type.name);
			openUrl(UriBuilder.buildUri("friendlist", params));
			break;
		case 19:
			openUrl(UriBuilder.buildUri("msglist", params));
			break;
		case 20:
			params.put("flag", "1");
			params.put("type", "201");
			params.put("typeName", type.name);
			openUrl(UriBuilder.buildUri("typeawkward", params));
			break;
			
		}
	}
}
