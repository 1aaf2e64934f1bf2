package com.tencent.connect.share;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

/**
 * Stand-in for the QQ SDK, which can't be had here: QQ is not installed, and the listener hears so.
 */
public class QQShare {
    public QQShare(Context context, QQToken token) {
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        // Always fails at once; the QQ SDK starts a share.
        listener.onError(new UiError("QQ is not installed"));
    }
}
