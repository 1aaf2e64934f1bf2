package com.lin.adapter;

import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lin.view.MNetImageView;

/**
 * Left and right bubble views of one chat row.
 */
final class ChatViewHolder {

	RelativeLayout rightLayout, leftLayout;
	TextView leftTimeView, leftContentView, rightTimeView, rightContentView;
	MNetImageView leftAvatar, rightAvatar;
}
