/*
 * Lists category groups, each bound into a new TypeLayout, and turns a tapped category into a
 * screen to open. onTypeClick picks the target from the entry's flag and id. Non-negative flags
 * open a category list by the entry's id, and flag -2 opens one of four fixed screens. Other flags
 * map selected ids onto either category lists or user lists with fixed parameters.
 */
package com.lin.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lin.entity.TypeBaseEntity;
import com.lin.entity.TypeEntity;
import com.lin.ui.BaseFragment;
import com.lin.utils.DataUtils;
import com.lin.utils.UriBuilder;
import com.lin.view.OnTypeClickListener;
import com.lin.view.TypeLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public final class TypeAdapter extends BaseEntityAdapter implements
		OnTypeClickListener {

	public TypeAdapter(ArrayList items, BaseFragment fragment) {
		super(items, fragment);
	}

	@Override
	public final View bindView(final Object object,
			final LayoutInflater inflater, final int position,
			final View convertView, final ViewGroup parent) {
		final TypeBaseEntity entity = (TypeBaseEntity) object;

		// A new TypeLayout is built on every bind and convertView is ignored, so no row is ever
		// reused.
		final TypeLayout typeLayout = new TypeLayout(context);
		// The last row is filled through addCategory with 20 and true, instead of through setData.
		if (position == getCount() - 1) {
			typeLayout.addCategory(entity, 20, true);
		} else {
			typeLayout.setData(entity);
		}

		typeLayout.setOnTypeClickListener(this);
		return typeLayout;
	}

	@Override
	public final void onTypeClick(final TypeEntity entity) {

		// Nothing opens unless the fragment exists and its activity passes checkActivity.
		if (fragment != null
				&& DataUtils.checkActivity(fragment.getActivity())) {
			Map<String, Object> params;
			// For example, flag 0 with id 12 opens typeawkward with type 202, typeId 12 and flag
			// 1.
			if (entity.flag >= 0) {
				params = new HashMap<String, Object>();
				params.put("type", "202");
				params.put("typeId", "" + entity.id);
				params.put("typeName", entity.name);
				params.put("flag", "1");
			} else if (entity.flag == -2) {
				// entries that open their own screen
				if (entity.id == 1) {
					fragment.openUrl(UriBuilder.buildUri("datelist", null));
				} else if (entity.id == 3) {
					fragment.openUrl(UriBuilder.buildUri("input_awkward", null));
				} else if (entity.id == 10) {
					fragment.openUrl(UriBuilder
							.buildUri("searchawkward", null));
				} else if (entity.id == 9) {
					fragment.openUrl(UriBuilder.buildUri("searchuser", null));
				}
				// Other ids under flag -2 open nothing. Returning here skips the typeawkward call
				// below.
				return;
			} else {
				// Ids not matched below leave the map empty, so typeawkward opens with no
				// parameters. Ids 2 and 21 send no typeId, and id 2 sends no typeName either.
				params = new HashMap<String, Object>();
				if (entity.id == 4) {
					params.put("flag", "2");
					params.put("type", "202");
					params.put("typeId", "1");
					params.put("typeName", entity.name);
				} else if (entity.id == 21) {
					params.put("flag", "7");
					params.put("type", "202");
					params.put("typeName", entity.name);
				} else if (entity.id == 6) {
					params.put("flag", "2");
					params.put("typeId", "3");
					params.put("type", "202");
					params.put("typeName", entity.name);
				} else if (entity.id == 7) {
					params.put("flag", "2");
					params.put("type", "202");
					params.put("typeId", "4");
					params.put("typeName", entity.name);
				} else if (entity.id == 2) {
					params.put("flag", "3");
					params.put("type", "202");
				} else if (entity.id == 15
						|| entity.id == 16
						|| entity.id == 8) {
					// user lists instead of awkward lists
					if (entity.id == 15) {
						params.put("flag", "1");
						params.put("type", "301");
						params.put("typeName", entity.name);
					} else if (entity.id == 16) {
						params.put("flag", "3");
						params.put("type", "301");
						params.put("typeName", entity.name);
					} else if (entity.id == 8) {
						params.put("flag", "2");
						params.put("type", "301");
						params.put("typeName", entity.name);
					}
					// Ids 15, 16 and 8 open friendlist with type 301, then return so that
					// typeawkward is not opened as well.
					fragment.openUrl(UriBuilder.buildUri("friendlist", params));
					return;
				}
			}

			fragment.openUrl(UriBuilder.buildUri("typeawkward", params));
		}
	}
}
