/*
 * Adds image-service flags to an HTTP request: memory caching, delayed dispatch with disk caching,
 * and raw bytes instead of a decoded bitmap.
 */
package com.lin.http.image.service;

import com.lin.http.core.HttpRequest;

public interface ImageRequest extends HttpRequest {
    public void setDelayed(boolean isDelayed);

    public void setRawBytes(boolean rawBytes);

    public boolean isUseCache();

    public boolean isDelayed();

    public boolean isRawBytes();
}
