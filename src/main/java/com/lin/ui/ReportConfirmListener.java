/*
 * Handles confirmation of the report dialog: input of two or more characters blocks the shown user
 * through friendOps with code 3, using the session captured when the dialog opened, while null or
 * shorter input does nothing.
 */
package com.lin.ui;

import com.lin.dialog.InputCallback;
import com.lin.entity.CookieData;

final class ReportConfirmListener implements InputCallback {
	private final CookieData cookie;
	private FriendInfoFragment fragment;
	ReportConfirmListener(FriendInfoFragment fragment, CookieData cookie) {
		this.fragment=fragment;
		this.cookie = cookie;
	}

	@Override
	public final void onInputConfirmed(String content, Object extra) {
		if (content != null && content.length() > 1) {
			// 拉黑
			fragment.friendOps.blockFriend(fragment.user.userId + "", cookie.userId,
					3, fragment);
		}
	}
}
