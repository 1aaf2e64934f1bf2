package com.lin.ui;

import com.lin.entity.BaseMsgEntity;
import com.lin.request.callback.BaseRequestCallback;

final class SendMsgCallback extends BaseRequestCallback {
    SendMsgCallback(MsgDetailFragment detailFragment, BaseFragment fragment) {
        super(fragment);
    }

    @Override
    public final void onSuccess(BaseMsgEntity entity) {
    }
}
