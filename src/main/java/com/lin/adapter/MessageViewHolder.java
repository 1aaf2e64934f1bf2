package com.lin.adapter;

import android.widget.TextView;

import com.lin.view.MNetImageView;

/**
 * Views of one message row.
 */
final class MessageViewHolder {

	TextView nameView, timeView, contentView, stateView;

	MNetImageView avatarView;
}
