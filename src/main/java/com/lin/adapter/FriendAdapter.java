package com.lin.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lin.entity.Friend;
import com.lin.ui.BaseFragment;
import com.lin.view.MNetImageView;

import java.util.ArrayList;

/**
 * Lists Friend rows: avatar, name, address and the say line.
 */
public final class FriendAdapter extends BaseEntityAdapter {

	public FriendAdapter(ArrayList items, BaseFragment fragment) {
		super(items, fragment);
	}

	@Override
	public final View bindView(final Object object,
			final LayoutInflater inflater, final int position,
			final View convertView, final ViewGroup parent) {
		final Friend entity = (Friend) object;
		final FriendViewHolder holder;
		View convertTmp = convertView;
		// Views are looked up once for each inflated row and kept in its tag.
		if (convertTmp == null) {
			convertTmp = inflater.inflate(2130903095, null);
			holder = new FriendViewHolder(this);
			holder.avatarView = (MNetImageView) convertTmp
					.findViewById(2131165296);
			holder.nameView = (TextView) convertTmp
					.findViewById(2131165343);
			holder.addressView = (TextView) convertTmp
					.findViewById(2131165342);
			holder.sayView = (TextView) convertTmp
					.findViewById(2131165344);
			convertTmp.setTag(holder);
		} else {
			holder = (FriendViewHolder) convertTmp.getTag();
		}

		// All four views are rebound each time because a recycled row still holds the previous
		// friend.
		holder.avatarView.loadImage(entity.icon, true);
		holder.nameView.setText(entity.niceName);
		holder.addressView.setText(entity.address);
		holder.sayView.setText(entity.say);

		return convertTmp;
	}

}
