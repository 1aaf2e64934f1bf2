/*
 * Builds the settings screen. createView inflates the layout and finds the list view. initialize
 * then assembles three groups of SettingItems from stored ApiHelper values and string arrays, and
 * installs a SettingsAdapter as both list adapter and click listener. The adapter and its dialog
 * listeners read groups, adapter and progressDialog from this fragment. initialize must run after
 * createView, since it uses listView.
 */
package com.lin.settings;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.lin.R;
import com.lin.social.ApiHelper;
import com.lin.ui.BaseFragment;
import com.lin.utils.LoadingDialog;

import java.util.ArrayList;

public class SettingsFragment extends BaseFragment {

	/**
	 * Replaced whole in initialize; the adapter reads it on every call.
	 */
	ArrayList<SettingGroup> groups = new ArrayList<SettingGroup>();
	SettingsAdapter adapter;

	/**
	 * Created by the adapter on the first cache clear and dismissed by ClearCacheTask.
	 */
	LoadingDialog progressDialog;

	private ListView listView;

	@Override
	public final View createView(LayoutInflater inflater) {
		View view = inflater.inflate(R.layout.settings_list, null);
		listView = (ListView) view.findViewById(R.id.list_view);
		return view;
	}

	@Override
	public final void bindView(View v) {

	}

	@Override
	public final String getTitle() {
		return getString(R.string.settings);
	}

	@Override
	public final void initialize() {
		// getActivity() must be non-null here, since its resources supply the choice labels.
		Context ctx = getActivity();
		ArrayList<SettingGroup> tempGroups = new ArrayList<SettingGroup>();
		Resources resources = ctx.getResources();
		SettingGroup group;
		// 阅读体验
		group = new SettingGroup(R.string.reading);
		// Choice rows come from ApiHelper.createEntry with the same array their click dialog
		// lists, plus the stored index.
		SettingItem item = ApiHelper.createEntry(SettingItem.TYPE_TEXT_FONT, R.string.font_size, resources.getStringArray(R.array.font_index), ApiHelper.getFontSize()); // 字体大小
		group.items.add(item);
		item = ApiHelper.createEntry(SettingItem.TYPE_LIST_TEXT_FONT, R.string.list_font_size, resources.getStringArray(R.array.font_index), ApiHelper.getListFontSize()); // 字体大小
		group.items.add(item);
		item = ApiHelper.createEntry(SettingItem.TYPE_MAX_NUM, R.string.max_num, resources.getStringArray(R.array.max_num_index), ApiHelper.getMaxNum());
		group.items.add(item);
		item = ApiHelper.createEntry(SettingItem.TYPE_LINE_SPACING, R.string.line_spacing, resources.getStringArray(R.array.line_spacing_index), ApiHelper.getLineSpacing()); // 行间距
		group.items.add(item);
		tempGroups.add(group);

		// 数据管理
		group = new SettingGroup(R.string.data_management);
		// 预加载
		item = ApiHelper.createEntry(SettingItem.TYPE_PAGE_COUNT, R.string.cache_page_count, resources.getStringArray(R.array.cache_page_count), ApiHelper.getCachePageCount());
		group.items.add(item);
		// Checkbox rows use the four-argument constructor with an empty subtitle and their stored
		// flag.
		item = new SettingItem(SettingItem.TYPE_LOAD_COMMENT, R.string.load_comment, "", ApiHelper.isLoadComment()); // 预加载评论
		group.items.add(item);
		item = new SettingItem(SettingItem.TYPE_COMMENT_ICON, R.string.comment_icon, "", ApiHelper.isCommentIcon());
		group.items.add(item);
		item = new SettingItem(SettingItem.TYPE_SDCARD_CACHE, R.string.sdcard_cache, "", ApiHelper.isSdcardCache());
		group.items.add(item);
		item = ApiHelper.createEntry(SettingItem.TYPE_SHOW_IMAGE, R.string.show_image, resources.getStringArray(R.array.image_state), ApiHelper.getImageState());
		group.items.add(item);
		tempGroups.add(group);
		// 其他设置
		group = new SettingGroup(R.string.other);
		item = ApiHelper.createEntry(SettingItem.TYPE_SHARE_IMAGE, R.string.share_image, resources.getStringArray(R.array.share_image_state), ApiHelper.getShareImage());
		group.items.add(item);
		// Unlike the other checkbox rows, this one shows a subtitle, the microblog string.
		item = new SettingItem(SettingItem.TYPE_SHOW_MSG, R.string.show_msg, resources.getString(R.string.microblog), ApiHelper.isShowMsg());
		group.items.add(item);
		// Checked when the stored update state is 0, the same encoding the adapter writes back.
		item = new SettingItem(SettingItem.TYPE_AUTO_UPDATE, R.string.auto_update, "", ApiHelper.getUpdateState() == 0);
		group.items.add(item);
		item = new SettingItem(SettingItem.TYPE_CLEAR_CACHE, R.string.clear_cache, ""); // 清空缓存
		group.items.add(item);
		tempGroups.add(group);

		// The list is built in a local and assigned once complete, so the field never holds a
		// half-built list.
		groups = tempGroups;
		adapter = new SettingsAdapter(this);
		listView.setAdapter(adapter);
		// The adapter also handles clicks, mapping flat positions back to a group and child.
		listView.setOnItemClickListener(adapter);
	}

}
