/*
 * Finishes sendReply. It toasts the server's data text when checkFragment passes, then gives the
 * reply text that was sent to the owner's textListener. The listener is called even when the
 * fragment check fails.
 */
package com.lin.social;

import android.widget.Toast;

import com.lin.entity.BaseMsgEntity;
import com.lin.request.callback.BaseRequestCallback;
import com.lin.ui.BaseFragment;
import com.lin.utils.DataUtils;

final class PostReplyCallback extends BaseRequestCallback {

	private ApiHelper owner;
	private final String text;

	PostReplyCallback(ApiHelper owner, BaseFragment fragment, String text) {
		super(fragment);
		this.owner = owner;
		this.text = text;
	}

	@Override
	public final void onSuccess(BaseMsgEntity result) {
		if (DataUtils.checkFragment(owner.fragment)) {
			Toast.makeText(owner.fragment.getActivity(), result.data,
					500).show();
		}
		if (owner.textListener != null) {
			owner.textListener.onTextResult(text);
		}
	}

}
