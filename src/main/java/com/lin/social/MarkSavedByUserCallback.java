/*
 * Finishes markSavedByUser. On success the server's data text is toasted in the owner's fragment
 * if checkFragment passes. No listener is called, and nothing else changes.
 */
package com.lin.social;

import android.widget.Toast;

import com.lin.entity.BaseMsgEntity;
import com.lin.request.callback.BaseRequestCallback;
import com.lin.ui.BaseFragment;
import com.lin.utils.DataUtils;

final class MarkSavedByUserCallback extends BaseRequestCallback {

	private ApiHelper owner;

	MarkSavedByUserCallback(ApiHelper owner, BaseFragment fragment) {
		super(fragment);
		this.owner = owner;
	}

	@Override
	public final void onSuccess(BaseMsgEntity result) {
		if (DataUtils.checkFragment(owner.fragment)) {
			Toast.makeText(owner.fragment.getActivity(), result.data,
					500).show();
		}
	}

}
