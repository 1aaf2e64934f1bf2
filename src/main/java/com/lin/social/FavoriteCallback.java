/*
 * Completes addFavorite. On success the favorited category is added to MenuConfig.nameSet, so
 * later addFavorite calls skip it, and the object given to addFavorite goes to the owner's
 * objectListener if one is set.
 */
package com.lin.social;

import com.lin.entity.BaseMsgEntity;
import com.lin.request.callback.BaseRequestCallback;
import com.lin.ui.BaseFragment;
import com.lin.utils.MenuConfig;

final class FavoriteCallback extends BaseRequestCallback {

	private ApiHelper owner;
	private final String text;
	private final Object value;

	FavoriteCallback(ApiHelper owner, BaseFragment fragment, String text, Object object) {
		super(fragment);
		this.owner = owner;
		this.text = text;
		this.value = object;
	}

	@Override
	public final void onSuccess(BaseMsgEntity result) {
		MenuConfig.nameSet.add(text);
		if (owner.objectListener != null) {
			owner.objectListener.onObjectResult(value);
		}
	}

}
