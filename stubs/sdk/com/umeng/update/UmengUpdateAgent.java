package com.umeng.update;

import android.content.Context;
import android.widget.Toast;

/**
 * Stand-in for the Umeng update SDK, which can't be had here: no update service is reachable, so
 * every check answers that.
 */
public class UmengUpdateAgent {
    public static void setUpdateOnlyWifi(boolean onlyWifi) {
    }

    public static void update(Context context) {
        // Only toasts; Umeng's agent checks for a newer version.
        Toast.makeText(context, "No update service here", Toast.LENGTH_SHORT).show();
    }
}
