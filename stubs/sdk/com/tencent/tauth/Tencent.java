package com.tencent.tauth;

import android.content.Context;

import com.tencent.connect.auth.QQToken;

/**
 * Stand-in for the QQ SDK, which can't be had here: no QQ app is on this device.
 */
public class Tencent {
    private final QQToken token = new QQToken();

    /**
     * Ignores appId, which the QQ SDK keeps.
     */
    public static Tencent createInstance(String appId, Context context) {
        return new Tencent();
    }

    public QQToken getQQToken() {
        return token;
    }
}
