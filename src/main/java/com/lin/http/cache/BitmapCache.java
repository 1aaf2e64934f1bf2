/*
 * Keeps decoded bitmaps in one process-wide, size-bounded LRU memory cache keyed by string. The
 * instance is built on the first getInstance call and sized from the given config or, when none is
 * given, from a quarter of the maximum heap. Evicted, removed or replaced bitmaps are handed to a
 * set of soft references on Honeycomb and later. Lookups drop entries whose bitmap was recycled.
 */
package com.lin.http.cache;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.os.Build;
import android.support.v4.util.LruCache;

import com.lin.social.ApiHelper;

import java.lang.ref.SoftReference;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public final class BitmapCache {
    static final Bitmap.CompressFormat compressFormat = Bitmap.CompressFormat.JPEG;
    private static BitmapCache instance;
    Set<SoftReference<Bitmap>> recycledBitmaps;
    private LruCache<String, Bitmap> memCache;

    private BitmapCache(CacheConfig config) {
        if (config == null) {
            config = new CacheConfig();
            // a quarter of the heap, in kilobytes
            config.maxSizeKb = Math
                    .round(0.25f * Runtime.getRuntime().maxMemory() / 1024.0f);
        }
        if (ApiHelper.isHoneycombOrLater() && recycledBitmaps == null) {
            recycledBitmaps = Collections
                    .synchronizedSet(new HashSet<SoftReference<Bitmap>>());
        }
        // The limit is in kilobytes, the unit BitmapLruCache.sizeOf uses; for example a 64 MB heap
        // gives 0.25 × 67108864 / 1024 = 16384 KB.
        memCache = new BitmapLruCache(this, config.maxSizeKb);
    }

    /**
     * Later calls return the first instance and ignore their config, so the size chosen on first
     * use holds for the process.
     */
    public static BitmapCache getInstance(final CacheConfig config) {
        if (instance == null) {
            instance = new BitmapCache(config);
        }
        return instance;
    }

    public final void put(String key, Bitmap bitmap) {
        if (key == null || bitmap == null) {
            return;
        }
        if (memCache != null) {
            memCache.put(key, bitmap);
        }
    }

    /**
     * Picks the most exact count the API level offers; on the oldest path, a bitmap 100 pixels
     * tall with 400 bytes per row counts 40000 bytes.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public final static int getSizeInBytes(Bitmap bitmap) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            return bitmap.getAllocationByteCount();
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1) {
            return bitmap.getByteCount();
        }
        return bitmap.getRowBytes() * bitmap.getHeight();
    }

    public final Bitmap get(String key) {
        Bitmap bitmap = null;
        if (memCache != null) {
            bitmap = memCache.get(key);
            // A recycled bitmap can't be drawn, so its entry is dropped and the caller sees a
            // miss.
            if (bitmap != null && bitmap.isRecycled()) {
                memCache.remove(key);
                bitmap = null;
            }
        }
        return bitmap;
    }
}
