/*
 * Holds the memory cache size limit in kilobytes, 5120 by default.
 */
package com.lin.http.cache;

public final class CacheConfig {
    public int maxSizeKb = 5120;

    public CacheConfig() {
    }
}
