/*
 * Base listener whose only default behaviour is logging a finished request's non-null result at
 * error level under the tag lin; start, progress and failure do nothing until a subclass overrides
 * the matching handle method.
 */
package com.lin.request.callback;

import com.lin.http.core.HttpRequest;
import com.lin.http.core.HttpResponse;
import com.lin.http.core.RequestListener;
import com.lin.http.util.HttpLogger;

/**
 * 默认请求回调(请求进度不显示在UI上)
 */
public class DefaultRequestCallback implements RequestListener<HttpRequest, HttpResponse> {

    @Override
    public void onRequestFailed(HttpRequest request, HttpResponse result) {
        // Each callback forwards to an overridable handler.
        handleFailed(request, result);
    }

    @Override
    public void onRequestFinish(HttpRequest request, HttpResponse result) {
        handleFinish(request, result);
    }

    @Override
    public void onRequestProgress(HttpRequest request, int received, int total) {
        handleProgress(request, received, total);
    }

    @Override
    public void onRequestStart(HttpRequest request) {
        handleStart(request);
    }

    /**
     * 开始请求
     */
    public void handleStart(HttpRequest request) {

    }

    /**
     * @param received 请求进度
     */
    public void handleProgress(HttpRequest request, int received, int total) {

    }

    /**
     * 请求完成
     */
    public void handleFinish(HttpRequest request, HttpResponse response) {
        // Null results are skipped, so toString never runs on null.
        if (response.result() != null) {
            // Logs at error level even for successful responses, with the full string form of the
            // result.
            HttpLogger.error("lin", "result=" + response.result().toString());
        }
    }

    /**
     * 请求失败
     */
    public void handleFailed(HttpRequest request, HttpResponse response) {

    }

}
