package com.lin.adapter;

import android.widget.ImageView;

/**
 * Keeps the ImageView of one grid cell.
 */
final class ImageGridViewHolder {
	ImageView imageView;
}
