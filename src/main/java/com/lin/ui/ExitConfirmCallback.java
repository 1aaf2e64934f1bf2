/*
 * Closes the share screen's activity when the user confirms leaving in the exit dialog, but only
 * if DataUtils.checkActivity accepts that activity.
 */
package com.lin.ui;

import com.lin.dialog.ConfirmCallback;
import com.lin.utils.DataUtils;

final class ExitConfirmCallback implements ConfirmCallback {
    private ShareFragment fragment;

    ExitConfirmCallback(ShareFragment shareFragment) {
        this.fragment = shareFragment;
    }

    @Override
    public final void onConfirm() {
        if (DataUtils.checkActivity(this.fragment.getActivity())) {
            this.fragment.getActivity().finish();
        }

    }
}
