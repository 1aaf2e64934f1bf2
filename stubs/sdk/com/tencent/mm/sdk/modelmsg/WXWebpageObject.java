package com.tencent.mm.sdk.modelmsg;

/**
 * Stand-in for the WeChat SDK, which can't be had here.
 */
public class WXWebpageObject {
    public String webpageUrl;
}
