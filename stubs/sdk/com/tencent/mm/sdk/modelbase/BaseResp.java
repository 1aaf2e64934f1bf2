package com.tencent.mm.sdk.modelbase;

/**
 * Stand-in for the WeChat SDK, which can't be had here.
 */
public abstract class BaseResp {
}
