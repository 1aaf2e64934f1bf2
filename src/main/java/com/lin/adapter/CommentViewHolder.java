package com.lin.adapter;

import android.widget.TextView;

import com.lin.view.MNetImageView;

/**
 * Caches the child views of one comment row.
 */
final class CommentViewHolder {
	TextView nameView;
	MNetImageView avatarView;
	TextView contentView, timeView;
}
