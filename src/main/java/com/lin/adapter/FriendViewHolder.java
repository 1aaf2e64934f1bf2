package com.lin.adapter;

import android.widget.TextView;

import com.lin.view.MNetImageView;

/**
 * Views of one friend row. The adapter argument is not kept.
 */
final class FriendViewHolder {

	TextView nameView, addressView, sayView;

	MNetImageView avatarView;

	FriendViewHolder(FriendAdapter adapter) {
	}
}
