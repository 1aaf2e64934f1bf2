/*
 * Binds Awkward entries into it_hot_item rows and handles taps on each row's buttons. The
 * constructor reads the up-count suffix, the font size and line spacing settings, and whether the
 * fragment was opened with an isEdit query parameter. bindView applies these settings and stores
 * either the entity or the content view in each clickable view's tag, and onClick reads those tags
 * back. Save and favourite taps go through an ApiHelper that has this adapter as its object
 * listener, so its results arrive in onObjectResult, which raises the up count and redraws the
 * list.
 */
package com.lin.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lin.R;
import com.lin.entity.Awkward;
import com.lin.entity.CookieData;
import com.lin.session.SessionManager;
import com.lin.social.ApiHelper;
import com.lin.social.ObjectResultListener;
import com.lin.ui.BaseFragment;
import com.lin.utils.DataUtils;
import com.lin.utils.UriBuilder;
import com.lin.view.ExpandableTextView;
import com.lin.view.MNetImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public final class AwkwardAdapter extends BaseEntityAdapter implements
		View.OnClickListener, ObjectResultListener {
	/**
	 * Text appended after each up count in the up label, read from the hot_up string resource.
	 */
	private String suffix;

	private ApiHelper apiHelper;

	/**
	 * True when the fragment's isEdit query parameter is present. Only in that case can a saved
	 * entry show the saved icon, or be unsaved by a tap.
	 */
	private boolean editable;

	/**
	 * List font size taken from ApiHelper. A value of zero or less leaves the layout's own text
	 * size and line spacing untouched.
	 */
	private int textSize;

	/**
	 * Line spacing multiplier, computed as 1 plus the setting divided by 10; for example, a
	 * setting of 5 gives 1.5.
	 */
	private float lineSpacing;

	public AwkwardAdapter(ArrayList items, BaseFragment fragment) {
		super(items, fragment);
		suffix = fragment.getString(R.string.hot_up);
		apiHelper = new ApiHelper(fragment);
		// Registers this adapter so that results of apiHelper calls reach onObjectResult.
		apiHelper.setObjectListener(this);

		editable = (fragment.getQueryParameter("isEdit") != null);

		textSize = ApiHelper.getListFontSizeValue(fragment.getResources());
		lineSpacing = 1f + ApiHelper.getLineSpacingValue(fragment
				.getResources()) / 10f;
	}

	@Override
	public final View bindView(final Object object,
			final LayoutInflater inflater, final int position,
			final View convertView, final ViewGroup parent) {
		final Awkward entity = (Awkward) object;
		final AwkwardViewHolder holder;
		View convertTmp = convertView;
		// A new row is inflated and its views cached only when nothing is recycled. The listeners
		// set here stay for the life of the row, because each click reads its data from tags that
		// are renewed on every bind.
		if (convertTmp == null) {
			convertTmp = inflater.inflate(R.layout.it_hot_item, null);
			holder = new AwkwardViewHolder();
			holder.avatarView = (MNetImageView) convertTmp
					.findViewById(R.id.hot_uicon);
			holder.nameView = (TextView) convertTmp.findViewById(R.id.hot_name);
			holder.contentView = (ExpandableTextView) convertTmp
					.findViewById(R.id.hot_content);
			holder.thumbView = (MNetImageView) convertTmp
					.findViewById(R.id.hot_icon);
			holder.showMoreView = (ImageView) convertTmp.findViewById(R.id.hot_showmore);
			holder.saveView = (ImageView) convertTmp.findViewById(R.id.hot_save);
			holder.loveView = (ImageView) convertTmp
					.findViewById(R.id.hot_love);
			// looked up, but the result is not kept
			convertTmp.findViewById(R.id.hotLayout);
			holder.upView = (TextView) convertTmp.findViewById(R.id.hot_up);

			holder.showMoreView.setOnClickListener(this);
			holder.saveView.setOnClickListener(this);
			holder.loveView.setOnClickListener(this);
			holder.thumbView.setOnClickListener(this);
			holder.avatarView.setOnClickListener(this);
			convertTmp.setTag(holder);
		} else {
			holder = (AwkwardViewHolder) convertTmp.getTag();
		}

		holder.nameView.setText(entity.niceName);
		holder.avatarView.loadImage(entity.icon, true);
		holder.thumbView.loadImageWithPlaceholder(entity.sicon,
				R.drawable.hot_icon_placeholder);

		// Tags are reset on every bind so that a recycled row's buttons act on this row's entity.
		// The expand button holds the content view, which in turn holds the entity, so onClick can
		// reach both.
		holder.showMoreView.setTag(holder.contentView);
		holder.saveView.setTag(entity);
		holder.contentView.setTag(entity);
		holder.loveView.setTag(entity);
		holder.thumbView.setTag(entity);
		holder.avatarView.setTag(entity);
		// For example, an up value of 5 shows as 5 followed by the suffix text.
		holder.upView.setText(entity.up + suffix);

		if (textSize > 0) {
			holder.contentView.setTextSize(textSize);

			holder.contentView.setLineSpacing(1.0f, lineSpacing);
		}

		// The collapsed state is copied from the entity on every bind, so a recycled view does not
		// keep the previous row's state.
		holder.contentView.collapsed = entity.isClose;
		holder.contentView.setTextWithLimit(entity.content);

		// Outside edit mode every row shows the unsaved icon, even for entries marked as saved.
		if (editable && entity.isSave) {
			holder.saveView.setImageResource(R.drawable.hot_saved);
		} else {
			holder.saveView.setImageResource(R.drawable.hot_unsaved);
		}

		// the expand button is only shown while the text is collapsed
		if (!holder.contentView.collapsed) {
			holder.showMoreView.setVisibility(View.GONE);
		} else {
			holder.showMoreView.setVisibility(View.VISIBLE);
		}

		return convertTmp;
	}

	@Override
	public final void onClick(final View v) {
		switch (v.getId()) {
		case R.id.hot_icon:
			// Opens the big image screen with the entry's micon and sicon. String concatenation
			// turns a null field into the text null.
			final Awkward awkward = (Awkward) v.getTag();
			if (awkward != null) {
				final Map<String, Object> params = new HashMap<String, Object>();
				params.put("url", "" + awkward.micon);
				params.put("sicon", "" + awkward.sicon);
				fragment.openUrl(UriBuilder.buildUri("image_big", params));
			}
			break;

		case R.id.hot_save: {
			final Awkward entity = (Awkward) v.getTag();
			// A tap needs a logged-in session; without one it does nothing. In edit mode a saved
			// entry is unsaved through the user's id and the list is redrawn at once. Otherwise
			// the entry is marked saved locally and through markSaved, with no redraw here.
			if (entity != null && fragment != null) {
				final CookieData session = SessionManager.getInstance(
						fragment.getActivity()).getSession();
				if (session != null) {
					if (editable && entity.isSave) {
						apiHelper.markSavedByUser(session.userId,
								"" + entity.id);
						entity.isSave = false;
						notifyDataSetChanged();
					} else {
						entity.isSave = true;
						apiHelper.markSaved("" + entity.id);
					}
				}
			}
			break;
		}
		case R.id.hot_love: {
			final Awkward entity = (Awkward) v.getTag();
			if (entity != null && fragment != null) {
				// The entity is passed along with the request; when apiHelper reports an Awkward
				// result, onObjectResult raises its up count.
				apiHelper.addFavorite("" + entity.id, entity);
			}
			break;
		}
		case R.id.hot_showmore: {
			final ExpandableTextView contentView = (ExpandableTextView) v
					.getTag();
			if (contentView != null) {
				final Awkward entity = (Awkward) contentView.getTag();
				if (entity != null) {
					// Clearing isClose on the entity keeps the row expanded when it is bound again
					// after recycling. The button is hidden even if no entity was found.
					entity.isClose = false;
					contentView.collapsed = false;
					contentView.refresh();
				}
				v.setVisibility(View.GONE);
			}
			break;
		}
		case R.id.hot_uicon: {
			final Awkward entity = (Awkward) v.getTag();
			// Only entries with a positive userId open the friend info screen.
			if (entity != null && entity.userId > 0) {
				final Map<String, Object> params = new HashMap<String, Object>();
				params.put("friendId", "" + entity.userId);
				params.put("fname", "" + entity.niceName);
				fragment.openUrl(UriBuilder.buildUri("friendinfo", params));
			}
			break;
		}
		default:
			break;
		}
	}

	@Override
	public final void onObjectResult(final Object object) {
		// A null or non-Awkward result is ignored. The toast appears only when the fragment passes
		// checkFragment, but the count is raised and the list redrawn either way; for example, an
		// up of 5 becomes 6.
		if (object != null && object instanceof Awkward) {
			if (DataUtils.checkFragment(fragment)) {
				Toast.makeText(fragment.getActivity(), "+1", 500).show();
			}
			((Awkward) object).up = ((Awkward) object).up + 1;
			notifyDataSetChanged();
		}
	}

}
