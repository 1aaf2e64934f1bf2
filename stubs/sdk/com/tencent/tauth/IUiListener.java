package com.tencent.tauth;

/**
 * Stand-in for the QQ SDK share listener, which can't be had here.
 */
public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
