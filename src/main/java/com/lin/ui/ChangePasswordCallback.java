/*
 * Callback for the change-password request started from UserProfileFragment. On success it closes
 * the owner's loading dialog and shows the server text from entity.data in a toast. On failure it
 * first lets the base class handle the response and then closes the dialog. Both paths touch the
 * UI only when DataUtils.checkActivity accepts the owner's activity.
 */
package com.lin.ui;

import android.support.v4.app.FragmentActivity;
import android.widget.Toast;

import com.lin.entity.BaseMsgEntity;
import com.lin.http.core.HttpRequest;
import com.lin.http.core.HttpResponse;
import com.lin.request.callback.BaseRequestCallback;
import com.lin.utils.DataUtils;

/**
 * 修改密码请求的回调
 *
 */
final class ChangePasswordCallback extends BaseRequestCallback {
    private UserProfileFragment owner;
    ChangePasswordCallback(UserProfileFragment owner, BaseFragment fragment) {
        super(fragment);
        this.owner = owner;
    }

    @Override
    public final void onSuccess(BaseMsgEntity entity) {
        final FragmentActivity activity = owner.getActivity();
        if (DataUtils.checkActivity(activity)) {
            // 关闭读取等待对话框
            owner.loadingDialog.dismiss();
            Toast.makeText(activity, entity.data, 500).show();
        }
    }

    @Override
    public final void handleFailure(HttpRequest request, HttpResponse response) {
        super.handleResult(response);
        if (DataUtils.checkActivity(owner.getActivity())) {
            // 关闭读取等待对话框
            owner.loadingDialog.dismiss();
        }
    }
}
