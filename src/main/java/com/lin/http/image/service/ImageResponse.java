/*
 * Carries a status code, headers, result and error for image loads; the result is a Bitmap, raw
 * bytes or null, and memory-cache hits use status code 1.
 */
package com.lin.http.image.service;

import com.lin.data.service.BasicResponse;
import com.lin.http.core.HttpResponse;

import java.util.List;

import org.apache.http.NameValuePair;

public final class ImageResponse extends BasicResponse implements HttpResponse {
    private List<NameValuePair> headers;
    private int statusCode;

    public ImageResponse(int statusCode, Object result,
            List<NameValuePair> headers, Object error) {
        super(result, error);
        this.statusCode = statusCode;
        this.headers = headers;
    }

    public final int getStatusCode() {
        return this.statusCode;
    }

    public final List<NameValuePair> getHeaders() {
        return this.headers;
    }
}
