/*
 * Callbacks over one request's life: start, progress as written and total counts, finish and
 * failure.
 */
package com.lin.http.core;

public interface RequestListener<T extends UrlSource, R extends ResultHolder> {
    void onRequestFailed(T request, R response);

    void onRequestFinish(T request, R response);

    void onRequestProgress(T request, int written, int total);

    void onRequestStart(T request);
}
