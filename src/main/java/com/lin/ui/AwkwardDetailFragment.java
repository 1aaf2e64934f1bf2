/*
 * Shows one Awkward post, read from the host activity's intent, as a list header above a paged
 * list of its comments, with a bottom bar that holds the like count. createView builds the views,
 * and initialize fills the header and sets up the ApiHelper whose object results raise that count.
 * createLoader and getTitle both dereference awkward, so initialize must have set it before either
 * runs. The share menu opens a ListDialog whose ShareItemListener picks or downloads an image, and
 * every path ends in shareTo.
 */
package com.lin.ui;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.lin.R;
import com.lin.data.BaseListLoaderData;
import com.lin.data.CommentLoaderManager;
import com.lin.data.LoaderModel;
import com.lin.dialog.CommentDialog;
import com.lin.dialog.ListDialog;
import com.lin.dialog.ShareTarget;
import com.lin.entity.Awkward;
import com.lin.entity.Comment;
import com.lin.pull.PullListLayout;
import com.lin.session.SessionManager;
import com.lin.share.QqShareHelper;
import com.lin.share.ShareContent;
import com.lin.share.WxShare;
import com.lin.social.ApiHelper;
import com.lin.social.ObjectResultListener;
import com.lin.utils.CommonUtils;
import com.lin.utils.LoadingDialog;
import com.lin.utils.UriBuilder;
import com.lin.view.MNetImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class AwkwardDetailFragment extends BaseListFragment<Comment> implements View.OnClickListener, ObjectResultListener {
	/**
	 * Package-visible so ShareItemListener can read the post's image urls and ImageRequestListener
	 * can call shareTo for it.
	 */
	Awkward awkward;
	private PullListLayout listLayout;
	
	private TextView contentView,timeView,sayView, nameView, upView;

	private MNetImageView pictureImage, iconImage,thumbImage;
	
	private ApiHelper awkwardActions;

	private CommentDialog commentDialog;
	
	private ListDialog shareDialog;
	/**
	 * Queried once, on the first share, then kept for the fragment's life; ImageRequestListener
	 * passes it back into shareTo.
	 */
	ArrayList<ShareTarget> shareTargets;//分享的目标APP
	/**
	 * Five fixed entries (copy, QQ, Qzone, WeChat, Moments) come before the queried apps in the
	 * share list, so a dialog index minus 5 is an index into shareTargets.
	 */
	private int shareHeaderCount = 5;
	private QqShareHelper qqShare;
	private WxShare wxShare;
	/**
	 * Created by ShareItemListener on the first image share and dismissed by ImageRequestListener
	 * when the download ends.
	 */
	LoadingDialog progressDialog;
	
	
	@Override
	public View createView(LayoutInflater inflater) {
		View view= inflater.inflate(R.layout.awkward_detail_pull, null);
		listLayout = (PullListLayout) view.findViewById(R.id.postListContainer);
		
		View headerView = inflater.inflate(R.layout.awkward_detail_base, null);
		contentView = (TextView) headerView.findViewById(R.id.dhTextView1);
		thumbImage = (MNetImageView) headerView.findViewById(R.id.dNetImageViewT);
		pictureImage = (MNetImageView) headerView.findViewById(R.id.dNetImageView1);
		// Added as a list header so the post scrolls together with its comments.
		listLayout.getListView().addHeaderView(headerView);
		
		nameView = (TextView) headerView.findViewById(R.id.dTextView2);
		sayView = (TextView) headerView.findViewById(R.id.dTextView3);
		
		iconImage = (MNetImageView) headerView.findViewById(R.id.dNetImageView4);

		timeView = (TextView) headerView.findViewById(R.id.dTextView5);
		
		//底部已赞按钮
		View bottomView = inflater.inflate(R.layout.awkward_detail_bottom, null);
		upView = (TextView) bottomView.findViewById(R.id.dBottomTextView1);
		// The bottom bar goes into the pull layout itself, not the list, so it stays in place
		// while comments scroll.
		listLayout.addContentView(bottomView);
		return view;
	}
	
	
	
	@Override
	public void initialize() {
		
		//得到详情对象
		awkward = (Awkward) getActivity().getIntent().getSerializableExtra("awkward");
		
		contentView.setText(awkward.content);
		// With the large-image setting on and a large url present, the full picture is shown.
		// Otherwise, if there is a thumbnail url, the full picture is hidden and only the
		// thumbnail loads. With neither url, both views keep their inflated state.
		if(ApiHelper.isBigImage()&&!TextUtils.isEmpty(awkward.micon)){
			pictureImage.loadImage(awkward.micon, false);
			pictureImage.setVisibility(View.VISIBLE);
		}else if(!TextUtils.isEmpty(awkward.sicon)){
			pictureImage.setVisibility(View.GONE);
			thumbImage.loadImage(awkward.sicon, false);
		}
		
		nameView.setText(awkward.niceName);
		sayView.setText(awkward.say);
		timeView.setText(awkward.time);

		iconImage.loadImage(awkward.icon, true);

		
		// Results of the save and favorite calls come back through onObjectResult.
		awkwardActions = new ApiHelper(this);
		awkwardActions.setObjectListener(this);
		
		// getResources needs the fragment attached, so the like label is skipped when it is not.
		if(isAdded()){
			upView.setText(getResources().getString(R.string.post_good)+awkward.up);
		}
		
		//设置文字字体大小和间距
		float lineSpacing = 1+ApiHelper.getLineSpacingValue(getResources())/10f;
		int textSize =ApiHelper.getFontSizeValue(getResources());
		// A size of 0 or less leaves both the font size and the line spacing at the layout's
		// defaults.
		if(textSize>0){
			contentView.setTextSize(textSize);
			contentView.setLineSpacing(1, lineSpacing);
		}
	}
	
	
	@Override
	public BaseListLoaderData<Comment> createLoader() {
		LoaderModel model = new LoaderModel(1,5, "http://www.app.example/napi.action?m=index");
		Map<String,String> params=new HashMap<String,String>();
		// Comments are asked for with type 203 and this post's id, and the loader shows no loading
		// indicator.
		params.put("type", "203");
		params.put("awkwardId", awkward.id+"");
		model.params.putAll(params);
		model.isShowLoading = false;
		return new CommentLoaderManager(this, model);
	}

	@Override
	public PullListLayout createListLayout() {
		return listLayout;
	}

	@Override
	public void bindView(View rootView) {
		// The four action rows live in the header and bottom bar, which both sit inside
		// listLayout, so they are looked up there; each one and the thumbnail go to onClick.
		listLayout.findViewById(R.id.dRelativeLayout1).setOnClickListener(this);
		listLayout.findViewById(R.id.dRelativeLayout3).setOnClickListener(this);
		listLayout.findViewById(R.id.dRelativeLayout2).setOnClickListener(this);
		listLayout.findViewById(R.id.dRelativeLayout4).setOnClickListener(this);
		
		thumbImage.setOnClickListener(this);
	}

	@Override
	public String getTitle() {
		return awkward.niceName;
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.delete_menu, menu);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem menuItem) {
		//分享
		if(menuItem.getItemId() == R.id.menuDel){
			// This intent is used only to find apps that accept a plain-text send.
			Intent shareIntent = new Intent(Intent.ACTION_SEND);  
			shareIntent.setType("text/plain");  
			if(shareTargets==null){
				shareTargets = CommonUtils.queryShareApps(getActivity(), shareIntent);
			}
			// For example, 3 matching apps give 8 items, with the apps at indexes 5 to 7.
			String[] items = new String[shareTargets.size()+shareHeaderCount];
			items[0]=getString(R.string.awkward_share_status);
			items[1]=getString(R.string.awkward_share_qqtag);
			items[2]=getString(R.string.awkward_share_qzone);
			items[3]=getString(R.string.awkward_share_wxtag);
			items[4]=getString(R.string.awkward_share_wxpyq);
			for(int i=0 ; i< shareTargets.size() ; i++ ){
				items[i+shareHeaderCount]=shareTargets.get(i).title;
			}
			// The dialog is built once with the items from the first call and is then reused.
			if(shareDialog==null){
				shareDialog = new ListDialog(getActivity(),getString(R.string.awkward_share), items, new ShareItemListener(this), null);
			}
			shareDialog.show(getActivity().getSupportFragmentManager(), "share");
			}
		return super.onContextItemSelected(menuItem);
	}
	
	
	@Override
	public void onClick(View view) {
        // Shared by the cases that pass values into a navigation uri.
        Map<String,Object> map= new HashMap<String, Object>();
		switch (view.getId()) {
		//评论
		case R.id.dRelativeLayout1:
			//发表评论
			if(SessionManager.requireLogin(this)){
				if(commentDialog == null){
					// Created on the first use, bound to this post and the list's loader, and
					// reused after that.
					commentDialog = new CommentDialog(this, awkward,getLoader());
				}
				commentDialog.show(getActivity().getSupportFragmentManager(), "comment");
			}
			break;
		//查看大图
		case R.id.dNetImageViewT:{
			// Both the large and the small image urls go to the image_big page so it can show
			// either.
			map.put("url", awkward.micon+"");
			map.put("sicon",awkward.sicon+"");
			openUrl(UriBuilder.buildUri("image_big", map));
		}
			break;
		case R.id.dRelativeLayout2:
			awkwardActions.markSaved(awkward.id+"");
			break;
		case R.id.dRelativeLayout3:
			awkwardActions.addFavorite(awkward.id+"", null);
			break;
		//查看用户信息
		case R.id.dRelativeLayout4:
			map.put("friendId", awkward.userId + "");
			map.put("fname", awkward.niceName+"");
			openUrl(UriBuilder.buildUri("friendinfo", map));
			break;
		}
	}
	
	@Override
	public void onObjectResult(Object result) {
		// Every object result from awkwardActions counts as one more like. For example, an up
		// count of 12 is redrawn as the post_good text followed by 13.
		awkward.up++;
		upView.setText(getResources().getString(R.string.post_good) + awkward.up);
	}


	//分享给哪个目标，0=复制，1=QQ，2=空间，3=微信，4=朋友圈，5及以上=其他应用
	public final void shareTo(int which,ArrayList<ShareTarget> shareTargets,String shareImagePath){
		//分享内容
		ShareContent shareContent = new ShareContent(getString(R.string.app_name),awkward.content , awkward.shareUrl);
		// The content always carries the app name, the post text and its share url; the image path
		// is added only when one was given.
		if(!TextUtils.isEmpty(shareImagePath)){
			shareContent.imagePath =shareImagePath ;
		}
		// which is a dialog index: 0 copies the text to the clipboard, 1 to 4 go to the QQ and
		// WeChat helpers, and higher values go to a queried app at index which minus 5, so 6 picks
		// shareTargets index 1.
		if(which==0){
			ClipboardManager cmb = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE); 
			cmb.setText(awkward.content);
			Toast.makeText(getActivity(), getString(R.string.msg_clipboard), 500).show();
		}else if(which==1){
			// The QQ and WeChat helpers are made on first use and reused for later shares.
			if(qqShare==null){
				qqShare = new QqShareHelper(getActivity());
			}
			qqShare.shareToQQ(shareContent);
		}else if(which==2){
			if(qqShare==null){
				qqShare = new QqShareHelper(getActivity());
			}
			qqShare.shareToQzone(shareContent);
		}else if(which==3){
			if(wxShare==null){
				wxShare = new WxShare(getActivity());
			}
			// WeChat gets 0 here and 1 for Moments, with the same content both times.
			wxShare.shareWebpage(0, shareContent);
		}else if(which==4){
			if(wxShare==null){
				wxShare = new WxShare(getActivity());
			}
			wxShare.shareWebpage(1, shareContent);
		}else if(which>1){
			// 获取APP
			ShareTarget appData = shareTargets.get(which - shareHeaderCount);
			// 准备分享DATA
			Intent intent = new Intent(Intent.ACTION_SEND);
			// The target app is reached by an explicit component, and the text is put under three
			// extra keys so different apps can find it.
			intent.setType("text/plain");
			intent.putExtra(Intent.EXTRA_SUBJECT,
					getString(R.string.share_title));
			// 添加分享内容
			intent.putExtra(Intent.EXTRA_TEXT, awkward.content);
			intent.putExtra("text", awkward.content);
			intent.putExtra("sms_body", awkward.content);
			// 指定目标应用
			intent.setComponent(new ComponentName(appData.packageName, appData.className));
			// 如果有图片添加图片
			if (!TextUtils.isEmpty(shareImagePath)) {
				intent.putExtra(Intent.EXTRA_STREAM,
						Uri.fromFile(new File(shareImagePath)));
				intent.setType("image/*");
			}
			// 调用
			startActivity(intent);
		}
	}
}
