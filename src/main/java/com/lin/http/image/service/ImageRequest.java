package com.lin.http.image.service;

import com.lin.http.core.HttpRequest2;

/**
 * Image fetch options: cache use, delayed dispatch with file caching, and raw bytes.
 */
public interface ImageRequest extends HttpRequest2 {
    public void setDelayed(boolean isDelayed);

    public void setRawBytes(boolean rawBytes);

    public boolean isUseCache();

    public boolean isDelayed();

    public boolean isRawBytes();
}
