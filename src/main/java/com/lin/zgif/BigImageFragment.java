/*
 * Fills two stacked MNetImageViews from the fragment's query parameters when initialize runs. Both
 * views are found in createView, so initialize must run after it.
 */
package com.lin.zgif;

import android.view.LayoutInflater;
import android.view.View;

import com.lin.R;
import com.lin.ui.BaseFragment;
import com.lin.view.MNetImageView;

/**
 * Big picture page: the thumbnail "sicon" shows at once, the large "url" image over it once loaded.
 */
public class BigImageFragment extends BaseFragment {
	private MNetImageView thumbView;
	private MNetImageView imageView;

	@Override
	public final View createView(LayoutInflater inflater) {
		View view = inflater.inflate(R.layout.fragment_big_image, null);
		thumbView = (MNetImageView) view.findViewById(R.id.big_image_thumb);
		imageView = (MNetImageView) view.findViewById(R.id.big_image);
		return view;
	}

	@Override
	public final void bindView(View view) {
	}

	@Override
	public final void initialize() {
		// Both loads start together with the same false flag. Each parameter is cast to String
		// before loading.
		thumbView.loadImage((String) getQueryParameter("sicon"), false);
		imageView.loadImage((String) getQueryParameter("url"), false);
	}

	@Override
	public final String getTitle() {
		return null;
	}
}
