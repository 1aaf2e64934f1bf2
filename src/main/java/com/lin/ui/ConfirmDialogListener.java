/*
 * Closes the profile screen when the user confirms leaving without saving. It does so only if
 * DataUtils.checkActivity accepts the current activity.
 */
package com.lin.ui;

import com.lin.dialog.ConfirmCallback;
import com.lin.utils.DataUtils;

final class ConfirmDialogListener implements ConfirmCallback {
    private UserProfileFragment owner;
    ConfirmDialogListener(UserProfileFragment fragment){
        this.owner = fragment;
    }
    @Override
    public final void onConfirm() {
        if (DataUtils.checkActivity(owner.getActivity())) {
            owner.getActivity().finish();
        }
    }
}
