/*
 * Fills a grid with images whose drawable resource ids are the keys of a SparseArray, and hands
 * out the matching string values as items. Each cell is an ImageView built in code rather than
 * inflated from a layout.
 */
package com.lin.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

public final class ImageGridAdapter extends BaseAdapter {

	private Context context;
	private SparseArray<String> resIds;

	public ImageGridAdapter(Context ctx, SparseArray<String> items) {
		context = ctx;
		resIds = items;
	}

	@Override
	public final int getCount() {
		return resIds.size();
	}

	@Override
	public final Object getItem(int position) {
		// Positions follow SparseArray's index order, which is ascending key order. So the item
		// and the image at one position come from the same entry.
		return resIds.valueAt(position);
	}

	@Override
	public final long getItemId(int position) {
		return 0;
	}

	@Override
	public final View getView(final int position, View convertView,
			ViewGroup parent) {

		ImageGridViewHolder holder;
		View convertTmp = convertView;
		if (convertTmp == null) {
			holder = new ImageGridViewHolder();

			// Each new cell wraps its content, crops its image to fill its bounds and gets 2
			// pixels of padding on every side. Recycled cells keep these settings.
			convertTmp = new ImageView(context);

			holder.imageView = (ImageView) convertTmp;
			holder.imageView.setLayoutParams(new AbsListView.LayoutParams(
					AbsListView.LayoutParams.WRAP_CONTENT,
					AbsListView.LayoutParams.WRAP_CONTENT));
			holder.imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			holder.imageView.setPadding(2, 2, 2, 2);

			convertTmp.setTag(holder);
		} else {
			holder = (ImageGridViewHolder) convertTmp.getTag();
		}

		// the keys of the array are drawable resource ids
		final int res = resIds.keyAt(position);
		holder.imageView.setImageResource(res);
		return convertTmp;
	}

}
