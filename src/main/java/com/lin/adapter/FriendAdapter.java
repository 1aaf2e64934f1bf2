/*
 * Binds Friend entries into it_users rows, filling the avatar, name, address and say text on every
 * bind. This adapter does no click handling for the rows.
 */
package com.lin.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lin.R;
import com.lin.entity.Friend;
import com.lin.ui.BaseFragment;
import com.lin.view.MNetImageView;

import java.util.ArrayList;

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
		// Views are looked up once per inflated row and cached in a FriendViewHolder kept as the
		// row's tag. Recycled rows reuse that holder, and only their contents change.
		if (convertTmp == null) {
			convertTmp = inflater.inflate(R.layout.it_users, null);
			holder = new FriendViewHolder();
			holder.avatarView = (MNetImageView) convertTmp
					.findViewById(R.id.userIcon);
			holder.nameView = (TextView) convertTmp
					.findViewById(R.id.userName);
			holder.addressView = (TextView) convertTmp
					.findViewById(R.id.userFrom);
			holder.sayView = (TextView) convertTmp
					.findViewById(R.id.userSay);
			convertTmp.setTag(holder);
		} else {
			holder = (FriendViewHolder) convertTmp.getTag();
		}

		// The avatar is reloaded on every bind, so a recycled row does not keep the previous
		// friend's picture.
		holder.avatarView.loadImage(entity.icon, true);
		holder.nameView.setText(entity.niceName);
		holder.addressView.setText(entity.address);
		holder.sayView.setText(entity.say);

		return convertTmp;
	}

}
