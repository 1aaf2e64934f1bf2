/*
 * Lists message threads in it_msg rows, showing the avatar, sender name, time and content, plus an
 * unread marker driven by the entity's state.
 */
package com.lin.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lin.R;
import com.lin.entity.MsgEntity;
import com.lin.ui.BaseFragment;
import com.lin.view.MNetImageView;

import java.util.ArrayList;

public final class MessageAdapter extends BaseEntityAdapter {

	public MessageAdapter(ArrayList items, BaseFragment fragment) {
		super(items, fragment);
	}

	@Override
	public final View bindView(final Object object,
			final LayoutInflater inflater, final int position,
			final View convertView, final ViewGroup parent) {
		final MsgEntity entity = (MsgEntity) object;
		final MessageViewHolder holder;
		View convertTmp = convertView;
		if (convertTmp == null) {
			convertTmp = inflater.inflate(R.layout.it_msg, null);
			holder = new MessageViewHolder();
			holder.avatarView = (MNetImageView) convertTmp
					.findViewById(R.id.userIcon);
			holder.nameView = (TextView) convertTmp.findViewById(R.id.userName);
			// The view with id userFrom carries the message time here, and the view with id
			// userSay carries the content.
			holder.timeView = (TextView) convertTmp.findViewById(R.id.userFrom);
			holder.contentView = (TextView) convertTmp
					.findViewById(R.id.userSay);
			holder.stateView = (TextView) convertTmp
					.findViewById(R.id.isRead);
			convertTmp.setTag(holder);
		} else {
			holder = (MessageViewHolder) convertTmp.getTag();
		}

		holder.avatarView.loadImage(entity.icon, true);
		holder.nameView.setText(entity.fname);
		holder.timeView.setText(entity.addtime);
		holder.contentView.setText(entity.content);

		// state 1 means the message has been read
		if (entity.state == 1) {
			holder.stateView.setVisibility(View.GONE);
		} else {
			holder.stateView.setVisibility(View.VISIBLE);
		}

		return convertTmp;
	}

}
