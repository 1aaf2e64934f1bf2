/*
 * Caches the child views of one Awkward row, so bindView looks them up once per inflated row
 * rather than on every bind.
 */
package com.lin.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.lin.view.ExpandableTextView;
import com.lin.view.MNetImageView;

final class AwkwardViewHolder {
	MNetImageView avatarView, thumbView;
	TextView nameView, upView;
	ImageView showMoreView, saveView, loveView;
	ExpandableTextView contentView;
}
