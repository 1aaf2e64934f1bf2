/*
 * Pairs a request with the caller's listener while the service tracks it; state starts at 0,
 * becomes 2 on submission and returns to 0 on cancel.
 */
package com.lin.http.image.service;

import com.lin.http.core.HttpResponse;
import com.lin.http.core.RequestListener;

final class PendingRequest {
    public ImageRequest request;
    public int state;
    public RequestListener<ImageRequest, HttpResponse> listener;

    public PendingRequest(ImageRequest request,
            RequestListener<ImageRequest, HttpResponse> listener) {
        this.request = request;
        this.listener = listener;
    }
}
