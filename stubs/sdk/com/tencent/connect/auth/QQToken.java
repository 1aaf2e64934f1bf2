package com.tencent.connect.auth;

/**
 * Stand-in for the QQ SDK token, which can't be had here.
 */
public class QQToken {
}
