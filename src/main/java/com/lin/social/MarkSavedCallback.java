/*
 * Finishes markSaved. On success it toasts the server's data text in the owner's fragment if
 * checkFragment passes. It calls no listener and changes no state.
 */
package com.lin.social;

import android.widget.Toast;

import com.lin.entity.BaseMsgEntity;
import com.lin.request.callback.BaseRequestCallback;
import com.lin.ui.BaseFragment;
import com.lin.utils.DataUtils;

final class MarkSavedCallback extends BaseRequestCallback {

	private ApiHelper owner;

	MarkSavedCallback(ApiHelper owner, BaseFragment fragment) {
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
