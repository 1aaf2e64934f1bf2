/*
 * A GET image request made through create, with a fixed URL and cache flag and settable delayed
 * and raw-bytes flags. It has no body and no extra headers. It keeps Object's equals and hashCode,
 * so the service's maps key it by identity: two requests for one URL are separate entries.
 */
package com.lin.http.image.service;

import java.io.InputStream;
import java.util.List;

import org.apache.http.NameValuePair;

public final class SimpleImageRequest implements ImageRequest {
    private boolean delayed;
    private String method;
    /**
     * False until setRawBytes is called, so requests decode to bitmaps by default.
     */
    private boolean rawBytes;
    private String url;
    private boolean useCache;

    private SimpleImageRequest(String url, String method) {
        this.method = method;
        this.url = url;
    }

    private SimpleImageRequest(String url, String method, boolean useCache,
            boolean delayed) {
        this(url, method);
        this.useCache = useCache;
        this.delayed = delayed;
    }

    @Override
    public final String toString() {
        // super.toString is Object's, so the text shows the class name and identity hash, not the
        // URL.
        return String.valueOf(this.method) + ": "
                + super.toString();
    }

    @Override
    public final String getMethod() {
        return this.method;
    }

    @Override
    public final String url() {
        return this.url;
    }

    @Override
    public final InputStream getBodyStream() {
        return null;
    }

    @Override
    public final List<NameValuePair> getHeaders() {
        return null;
    }

    @Override
    public final boolean isUseCache() {
        return this.useCache;
    }

    @Override
    public final boolean isDelayed() {
        return this.delayed;
    }

    public static ImageRequest create(String url, boolean useCache, boolean delayed) {
        return new SimpleImageRequest(url, "GET", useCache, delayed);
    }

    @Override
    public final void setDelayed(boolean delayed) {
        this.delayed = delayed;
    }

    @Override
    public final boolean isRawBytes() {
        return this.rawBytes;
    }

    @Override
    public final void setRawBytes(boolean rawBytes) {
        this.rawBytes = rawBytes;
    }
}
