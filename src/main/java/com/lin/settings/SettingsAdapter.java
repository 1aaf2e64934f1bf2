/*
 * Feeds the fragment's setting groups to the flattened list adapter, binds header and row views,
 * and turns row clicks into actions. Choice rows open a ListDialog whose listener stores the pick
 * and updates the row's subtitle. Checkbox rows flip checked, persist it through ApiHelper and
 * refresh. The clear-cache row shows a progress dialog and starts ClearCacheTask. All data is read
 * from fragment.groups at each call, so the list shows whatever that field holds.
 */
package com.lin.settings;

import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.lin.R;
import com.lin.dialog.ListDialog;
import com.lin.social.ApiHelper;
import com.lin.utils.LoadingDialog;

final class SettingsAdapter extends SettingsListAdapter<SettingGroup, SettingItem> {

	/**
	 * Shared with the dialog listeners, which reach the stored settings, resources and adapter
	 * through it.
	 */
	SettingsFragment fragment;

	SettingsAdapter(SettingsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public int getGroupCount() {
		return fragment.groups.size();
	}

	@Override
	public int getChildCount(int groupPosition) {
		return fragment.groups.get(groupPosition).items.size();
	}

	@Override
	public SettingGroup getGroup(int groupPosition) {
		return fragment.groups.get(groupPosition);
	}

	@Override
	public SettingItem getChild(int childPosition, int groupPosition) {
		// The child index is relative to its group, not a flat list position.
		SettingGroup group = fragment.groups.get(groupPosition);
		return group.items.get(childPosition);
	}

	@Override
	public View getGroupView(SettingGroup group, int groupPosition, View convertView, ViewGroup parent) {
		GroupViewHolder holder;
		// A view is inflated only when the list offers none to recycle. The holder is stored as
		// the tag so later binds skip findViewById.
		if (convertView == null) {
			convertView = fragment.layoutInflater.inflate(R.layout.list_group_item, null);
			holder = new GroupViewHolder();
			holder.titleView = (TextView) convertView.findViewById(R.id.group_header_title);
			convertView.setTag(holder);
		} else {
			holder = (GroupViewHolder) convertView.getTag();
		}

		holder.titleView.setText(group.titleRes);
		return convertView;
	}

	@Override
	public View getChildView(SettingItem item, View groupView, int childPosition, int groupPosition, View convertView, ViewGroup parent) {
		ItemViewHolder holder;
		if (convertView == null) {
			convertView = fragment.layoutInflater.inflate(R.layout.list_child_item, null);
			holder = new ItemViewHolder();
			holder.titleView = (TextView) convertView.findViewById(R.id.item_title);
			holder.subtitleView = (TextView) convertView.findViewById(R.id.item_subtitle);
			convertView.findViewById(R.id.item_color);
			holder.iconView = (ImageView) convertView.findViewById(R.id.item_icon);
			holder.checkBox = (CheckBox) convertView.findViewById(R.id.checkbox);
			convertView.setTag(holder);
		} else {
			holder = (ItemViewHolder) convertView.getTag();
		}
		holder.titleView.setText(item.titleRes);
		holder.subtitleView.setText(item.value);
		// Visibility is set on every bind because a recycled view may come from a row of the other
		// mode.
		if (item.mode == 0) {
			holder.iconView.setVisibility(View.VISIBLE);
			holder.checkBox.setVisibility(View.GONE);
		} else if (item.mode == 1) {
			holder.iconView.setVisibility(View.GONE);
			holder.checkBox.setVisibility(View.VISIBLE);
			holder.checkBox.setTag(item);
		}
		// The checkbox state is reset on every bind, even when hidden, so a recycled view never
		// keeps a previous row's check.
		if (item.checked) {
			holder.checkBox.setChecked(true);
		} else {
			holder.checkBox.setChecked(false);
		}
		return convertView;
	}

	@Override
	protected void handleChildClick(View v, SettingItem item, int childPosition, int groupPosition) {
		switch (item.type) {

		// Each choice row opens a ListDialog over a string array, and its listener stores the
		// chosen index and rewrites item.value. The tag names the dialog in the support fragment
		// manager.
		case SettingItem.TYPE_TEXT_FONT: // 字体大小
			new ListDialog(fragment.getActivity(), fragment.getString(R.string.font_size), fragment.getResources().getStringArray(R.array.font_index), new FontSizeListener(this, item), null).show(fragment.getActivity().getSupportFragmentManager(), "font_size");
			break;
		case SettingItem.TYPE_LIST_TEXT_FONT: // 字体大小
			new ListDialog(fragment.getActivity(), fragment.getString(R.string.list_font_size), fragment.getResources().getStringArray(R.array.font_index), new ListFontSizeListener(this, item), null).show(fragment.getActivity().getSupportFragmentManager(), "list_font_size");
			break;
		case SettingItem.TYPE_MAX_NUM:
			new ListDialog(fragment.getActivity(), fragment.getString(R.string.max_num), fragment.getResources().getStringArray(R.array.max_num_index), new MaxNumListener(this, item), null).show(fragment.getActivity().getSupportFragmentManager(), "max_num");
			break;
		case SettingItem.TYPE_LINE_SPACING: // 行间距
			new ListDialog(fragment.getActivity(), fragment.getString(R.string.line_spacing), fragment.getResources().getStringArray(R.array.line_spacing_index), new ListLineSpacingListener(this, item), null).show(fragment.getActivity().getSupportFragmentManager(), "list_line_spacing");
			break;
		case SettingItem.TYPE_PAGE_COUNT: // 预加载
			new ListDialog(fragment.getActivity(), fragment.getString(R.string.cache_page_count), fragment.getResources().getStringArray(R.array.cache_page_count), new CachePageListener(this, item), null).show(fragment.getActivity().getSupportFragmentManager(), "cache_page");
			break;
		case SettingItem.TYPE_LOAD_COMMENT: // 预加载评论
			// Checkbox rows flip the flag in memory first, then persist it, then redraw so the
			// checkbox shows the new state.
			item.checked = !item.checked;
			ApiHelper.setLoadComment(item.checked);
			fragment.adapter.notifyDataSetChanged();
			break;
		case SettingItem.TYPE_BIG_IMAGE: // 大尺寸图片
			item.checked = !item.checked;
			ApiHelper.setBigImage(item.checked);
			fragment.adapter.notifyDataSetChanged();
			break;
		case SettingItem.TYPE_COMMENT_ICON:
			item.checked = !item.checked;
			ApiHelper.setCommentIcon(item.checked);
			fragment.adapter.notifyDataSetChanged();
			break;
		case SettingItem.TYPE_SDCARD_CACHE:// sdcard缓存
			item.checked = !item.checked;
			ApiHelper.setSdcardCache(item.checked);
			fragment.adapter.notifyDataSetChanged();
			break;
		case SettingItem.TYPE_SHOW_IMAGE:
			new ListDialog(fragment.getActivity(), fragment.getString(R.string.show_image), fragment.getResources().getStringArray(R.array.image_state), new ImageStateListener(this, item), null).show(fragment.getActivity().getSupportFragmentManager(), "image_state");
			break;
		case SettingItem.TYPE_SHARE_IMAGE: // 分享图片
			new ListDialog(fragment.getActivity(), fragment.getString(R.string.share_image), fragment.getResources().getStringArray(R.array.share_image_state), new ShareImageListener(this, item), null).show(fragment.getActivity().getSupportFragmentManager(), "share_image");
			break;
		case SettingItem.TYPE_SHOW_MSG:
			item.checked = !item.checked;
			ApiHelper.setShowMsg(item.checked);
			fragment.adapter.notifyDataSetChanged();
			break;
		case SettingItem.TYPE_AUTO_UPDATE: // 自动更新
			item.checked = !item.checked;
			// Auto update is stored inverted: checked saves 0 and unchecked saves 1. This matches
			// SettingsFragment, which checks the row when getUpdateState() is 0.
			ApiHelper.setUpdateState(item.checked ? 0 : 1);
			fragment.adapter.notifyDataSetChanged();
			break;
		case SettingItem.TYPE_CLEAR_CACHE: // 清空缓存
			// The loading dialog is created once and reused on later clears; ClearCacheTask
			// dismisses it when done.
			if (fragment.progressDialog == null) {
				fragment.progressDialog = new LoadingDialog(fragment.getActivity());
			}
			fragment.progressDialog.show(fragment.getString(R.string.clear_cache_ing));
			// The string argument is ignored by the task.
			new ClearCacheTask(fragment).execute("");
			break;
		}
	}

}
