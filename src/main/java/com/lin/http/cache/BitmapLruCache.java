/*
 * Sizes cache entries in kilobytes so the LruCache limit set by BitmapCache is in kilobytes too,
 * and passes each removed bitmap back to its owning cache.
 */
package com.lin.http.cache;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

import com.lin.social.ApiHelper;

import java.lang.ref.SoftReference;

final class BitmapLruCache extends LruCache {
    private BitmapCache owningCache;

    BitmapLruCache(BitmapCache owner, int maxSizeKb) {
        super(maxSizeKb);
        this.owningCache = owner;
    }

    @Override
    protected final void entryRemoved(
            boolean evicted,
            Object key,
            Object oldvalue,
            Object newvalue) {
        Bitmap oldValue = (Bitmap) oldvalue;
        // Runs for evictions, removals and replacements alike; the set exists only from Honeycomb
        // on, hence the same check as at its creation.
        if (ApiHelper.isHoneycombOrLater()) {
            this.owningCache.recycledBitmaps
                    .add(new SoftReference<Bitmap>(oldValue));
        }
    }

    // size in kilobytes, at least 1
    @Override
    protected final int sizeOf(Object key, Object obj) {
        Bitmap bitmap = (Bitmap) obj;
        int bitmapSizeInKb = BitmapCache.getSizeInBytes(bitmap) / 1024;
        if (bitmapSizeInKb == 0) {
            bitmapSizeInKb = 1;
        }
        return bitmapSizeInKb;
    }
}
