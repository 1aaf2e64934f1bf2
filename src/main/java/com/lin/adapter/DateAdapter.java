/*
 * Shows each DateEntity as an it_type row, with the entity's time as the title and its num in
 * parentheses.
 */
package com.lin.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lin.R;
import com.lin.entity.DateEntity;
import com.lin.ui.BaseFragment;

import java.util.ArrayList;

public final class DateAdapter extends BaseEntityAdapter {
	public DateAdapter(ArrayList items, BaseFragment fragment) {
		super(items, fragment);
	}

	@Override
	public final View bindView(final Object object,
			final LayoutInflater inflater, final int position,
			final View convertView, final ViewGroup parent) {
		final DateEntity entity = (DateEntity) object;
		final DateViewHolder holder;
		View convertTmp = convertView;
		if (convertTmp == null) {
			convertTmp = inflater.inflate(R.layout.it_type, null);
			holder = new DateViewHolder();
			holder.titleView = (TextView) convertTmp
					.findViewById(R.id.name);
			holder.countView = (TextView) convertTmp
					.findViewById(R.id.count);
			convertTmp.setTag(holder);
		} else {
			holder = (DateViewHolder) convertTmp.getTag();
		}
		holder.titleView.setText(entity.time);
		// A num of 12 shows as (12). The count is string-concatenated, so no number formatting is
		// applied.
		holder.countView.setText("(" + entity.num + ")");

		return convertTmp;
	}

}
