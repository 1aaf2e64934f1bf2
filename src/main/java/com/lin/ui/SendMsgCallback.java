/*
 * Reply handler for sent chat messages. Its onSuccess does nothing, because MsgDetailFragment has
 * already added the message to its list.
 */
package com.lin.ui;

import com.lin.entity.BaseMsgEntity;
import com.lin.request.callback.BaseRequestCallback;

final class SendMsgCallback extends BaseRequestCallback {
    SendMsgCallback(BaseFragment fragment) {
        super(fragment);
    }

    @Override
    public final void onSuccess(BaseMsgEntity entity) {
    }
}
