/*
 * Converts dp to pixels using a cached screen density, and reports whether external storage is
 * mounted.
 */
package com.lin.utils;

import android.content.Context;
import android.os.Environment;

public final class DisplayUtils {
    private static float density = -1.0f;

    public static int dpToPx(Context context, int dp) {
        // -1 marks the density as not yet read, and the first call caches it; for example, density
        // 1.5 and 5 dp give round(7.5) = 8 px.
        if (density < 0.0f) {
            density = context.getResources().getDisplayMetrics().density;
        }
        return Math.round(density * dp);
    }

    public static boolean isExternalStorageMounted() {
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }
}
