/*
 * Handles the result of a FriendActions post. It toasts the server's data text and, when result is
 * 1, reports the action code (1 add, 2 remove, 3 block) to the listener. Both steps are skipped
 * when checkFragment fails.
 */
package com.lin.social;

import android.widget.Toast;

import com.lin.entity.BaseMsgEntity;
import com.lin.request.callback.BaseRequestCallback;
import com.lin.ui.BaseFragment;
import com.lin.utils.DataUtils;

final class FriendActionCallback extends BaseRequestCallback {
	private FriendActions owner;
	private final IntResultListener callback;
	private final int actionCode;

	FriendActionCallback(FriendActions owner, BaseFragment fragment, IntResultListener callback, int actionCode) {
		super(fragment);
		this.owner = owner;
		this.callback = callback;
		this.actionCode = actionCode;
	}

	@Override
	public final void onSuccess(BaseMsgEntity result) {
		if (DataUtils.checkFragment(owner.fragment)) {
			Toast.makeText(owner.fragment.getActivity(), result.data, Toast.LENGTH_SHORT).show();
			if (callback != null && result.result == 1) {
				callback.onIntResult(actionCode);
			}
		}
	}

}
