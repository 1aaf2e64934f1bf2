package com.lin.adapter;

import android.widget.ImageView;

/**
 * Keeps the ImageView of one grid cell. The adapter argument is not kept.
 */
final class ImageGridViewHolder {
	ImageView imageView;

	ImageGridViewHolder(ImageGridAdapter adapter) {
	}
}
