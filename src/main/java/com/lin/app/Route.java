/*
 * Route is a plain record for one table entry. It holds the fragment class to show, the activity
 * that hosts it (null means resolveIntent uses BaseFActivity) and whether a session is required.
 * Its static helpers each return the string resource id that ResourceIdFinder reports for a fixed
 * resource name, looked up at run time rather than through R.
 */
package com.lin.app;

import android.content.Context;

import res.util.ResourceIdFinder;

public class Route {
    public Class<?> fragmentClass;
    public Class<?> activityClass;
    public boolean loginRequired;

    /**
     * The fields are public and set once here; resolveIntent reads them directly.
     */
    public Route(final String url, final Class<?> clazz, final Class<?> actClazz, final boolean needLogin) {
        this.fragmentClass = clazz;
        this.activityClass = actClazz;
        this.loginRequired = needLogin;
    }

    public static int getNetworkBreakAlertId(Context context) {
        // Each helper gets a ResourceIdFinder for the given context and asks it for a string id by
        // name; the same pattern repeats below.
        return ResourceIdFinder.getInstance(context).getStringId("umeng_common_network_break_alert");
    }

    public static int getActionInfoExistId(Context context) {
        return ResourceIdFinder.getInstance(context).getStringId("umeng_common_action_info_exist");
    }

    public static int getActionPauseId(Context context) {
        return ResourceIdFinder.getInstance(context).getStringId("umeng_common_action_pause");
    }

    public static int getActionContinueId(Context context) {
        return ResourceIdFinder.getInstance(context).getStringId("umeng_common_action_continue");
    }

    public static int getDownloadFailedId(Context context) {
        return ResourceIdFinder.getInstance(context).getStringId("umeng_common_download_failed");
    }

    public static int getDownloadFinishId(Context context) {
        return ResourceIdFinder.getInstance(context).getStringId("umeng_common_download_finish");
    }

    public static int getPatchFinishId(Context context) {
        return ResourceIdFinder.getInstance(context).getStringId("umeng_common_patch_finish");
    }

    public static int getSilentDownloadFinishId(Context context) {
        return ResourceIdFinder.getInstance(context).getStringId("umeng_common_silent_download_finish");
    }

    public static int getStartPatchNotificationId(Context context) {
        return ResourceIdFinder.getInstance(context).getStringId("umeng_common_start_patch_notification");
    }
}
