/*
 * Shows chat messages in one layout that holds both a left and a right bubble, hiding whichever
 * side the message does not use. A tap on either avatar reads the MsgEntity stored in that
 * avatar's tag and opens the friend info screen for the entity's friendId and fname.
 */
package com.lin.adapter;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lin.R;
import com.lin.entity.MsgEntity;
import com.lin.ui.BaseFragment;
import com.lin.utils.UriBuilder;
import com.lin.view.MNetImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public final class ChatMessageAdapter extends BaseEntityAdapter implements
		View.OnClickListener {

	public ChatMessageAdapter(ArrayList items, BaseFragment fragment) {
		super(items, fragment);
	}

	@Override
	public final void notifyDataSetChanged() {
		super.notifyDataSetChanged();
		// Writes a log line at error level, under the ChatAdapter tag, every time the list is told
		// to redraw.
		Log.e("ChatAdapter", "notifyDATA");
	}

	@Override
	public final View bindView(final Object object,
			final LayoutInflater inflater, final int position,
			final View convertView, final ViewGroup parent) {
		final MsgEntity entity = (MsgEntity) object;
		final ChatViewHolder holder;
		View convertTmp = convertView;
		// A recycled view without a holder tag is not reused; a freshly inflated row replaces it.
		if (convertTmp == null || convertTmp.getTag() == null) {
			convertTmp = inflater.inflate(R.layout.it_chart_from, null);
			holder = new ChatViewHolder();
			holder.leftLayout = (RelativeLayout) convertTmp
					.findViewById(R.id.chatLeftLayout);
			holder.rightLayout = (RelativeLayout) convertTmp
					.findViewById(R.id.chatRightLayout);

			holder.leftContentView = (TextView) convertTmp
					.findViewById(R.id.chatLeftContent);
			holder.leftTimeView = (TextView) convertTmp
					.findViewById(R.id.chatLeftTime);
			holder.leftAvatar = (MNetImageView) convertTmp
					.findViewById(R.id.chatLeftIcon);

			holder.rightTimeView = (TextView) convertTmp
					.findViewById(R.id.chatRightTime);
			holder.rightContentView = (TextView) convertTmp
					.findViewById(R.id.chatRightContent);
			holder.rightAvatar = (MNetImageView) convertTmp
					.findViewById(R.id.chatRightIcon);

			holder.leftAvatar.setOnClickListener(this);
			holder.rightAvatar.setOnClickListener(this);

			convertTmp.setTag(holder);
		} else {
			holder = (ChatViewHolder) convertTmp.getTag();
		}

		// flag 1 is shown on the left side, everything else on the right
		if (entity.flag == 1) {
			holder.leftLayout.setVisibility(View.VISIBLE);
			holder.rightLayout.setVisibility(View.GONE);
			holder.leftContentView.setText(entity.content);
			holder.leftTimeView.setText(entity.addtime);
			holder.leftAvatar.loadImage(entity.icon, true);
			// Only the visible side's avatar receives this row's entity as its tag. The hidden
			// side keeps whatever tag an earlier bind left on it.
			holder.leftAvatar.setTag(entity);
		} else {
			holder.leftLayout.setVisibility(View.GONE);
			holder.rightLayout.setVisibility(View.VISIBLE);
			holder.rightContentView.setText(entity.content);
			holder.rightTimeView.setText(entity.addtime);
			holder.rightAvatar.loadImage(entity.icon, true);
			holder.rightAvatar.setTag(entity);
		}

		return convertTmp;
	}

	@Override
	public final void onClick(final View v) {
		switch (v.getId()) {
		case R.id.chatLeftIcon:
			final MsgEntity entity = (MsgEntity) v.getTag();
			openFriendInfo(entity);
			break;
		case R.id.chatRightIcon:
			// The right avatar takes the same path as the left one, using the friendId and fname
			// of its tagged entity.
			final MsgEntity myInfo = (MsgEntity) v.getTag();
			openFriendInfo(myInfo);
			break;
		default:
			break;
		}
	}

	private void openFriendInfo(final MsgEntity entity) {
		// A null tag, such as on an avatar that has never been bound, opens nothing. The values
		// are passed as text, so a null fname becomes the text null.
		if (entity != null) {
			final Map<String, Object> params = new HashMap<String, Object>();
			params.put("friendId", "" + entity.friendId);
			params.put("fname", "" + entity.fname);
			fragment.openUrl(UriBuilder.buildUri("friendinfo", params));
		}
	}
}
