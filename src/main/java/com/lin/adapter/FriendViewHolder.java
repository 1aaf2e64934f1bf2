package com.lin.adapter;

import android.widget.TextView;

import com.lin.view.MNetImageView;

/**
 * Views of one friend row.
 */
final class FriendViewHolder {

	TextView nameView, addressView, sayView;

	MNetImageView avatarView;
}
