package com.tencent.tauth;

/**
 * Stand-in for the QQ SDK error, which can't be had here.
 */
public class UiError {
    public String errorMessage;

    public UiError(String errorMessage) {
        this.errorMessage = errorMessage;
    }
}
