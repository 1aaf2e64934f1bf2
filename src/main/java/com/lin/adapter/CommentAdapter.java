/*
 * Binds Comment entries into it_comment rows, showing the name, the time and the content rendered
 * by ApiHelper.buildEmojiText. The avatar is shown or hidden according to a setting that is read
 * once, when the adapter is built.
 */
package com.lin.adapter;

import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lin.R;
import com.lin.entity.Comment;
import com.lin.social.ApiHelper;
import com.lin.ui.BaseFragment;
import com.lin.utils.DisplayUtils;
import com.lin.view.MNetImageView;

import java.util.ArrayList;

public final class CommentAdapter extends BaseEntityAdapter {
	private Resources resources;
	/**
	 * 20 dp converted to pixels for this activity's density. It is passed to buildEmojiText along
	 * with the content on every bind.
	 */
	private int padding;

	/**
	 * Read from ApiHelper.isCommentIcon only in the constructor, so a change to that setting shows
	 * only in a new adapter.
	 */
	private boolean showAvatar;

	public CommentAdapter(ArrayList elements,
			BaseFragment fragment) {
		super(elements, fragment);
		resources = fragment.getResources();
		padding = DisplayUtils.dpToPx(fragment.getActivity(), 20);
		showAvatar = ApiHelper.isCommentIcon();
	}

	@Override
	public final View bindView(Object object, LayoutInflater inflater,
			int position, View convertView, ViewGroup parent) {
		final Comment entity = (Comment) object;
		final CommentViewHolder holder;
		// Unlike the other adapters, this one reassigns the convertView parameter itself to the
		// inflated row and returns it.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.it_comment, null);
			holder = new CommentViewHolder();
			holder.nameView = (TextView) convertView.findViewById(R.id.commentName);
			holder.contentView = (TextView) convertView
					.findViewById(R.id.commentContent);
			holder.timeView = (TextView) convertView.findViewById(R.id.commentTime);
			holder.avatarView = (MNetImageView) convertView
					.findViewById(R.id.userIcon);
			convertView.setTag(holder);
		} else {
			holder = (CommentViewHolder) convertView.getTag();
		}

		holder.nameView.setText(entity.niceName);
		holder.timeView.setText(entity.time);
		holder.contentView.setText(ApiHelper.buildEmojiText(entity.content,
				resources, padding));

		if (showAvatar) {
			holder.avatarView.loadImage(entity.icon, true);
			holder.avatarView.setVisibility(View.VISIBLE);
		} else {
			holder.avatarView.setVisibility(View.GONE);
		}
		return convertView;
	}

}
