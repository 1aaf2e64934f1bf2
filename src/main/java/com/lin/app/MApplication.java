/*
 * Application object that creates the storage folders at startup, keeps itself as a static
 * instance, and turns "xphai" addresses into explicit intents. resolveIntent looks up the
 * lower-cased host in AppRouteRegistry. It sends login-only routes to the login entry when
 * SessionManager has no session. It writes the fragment name into the "_fragment" extra that
 * BaseFActivity reads. The service getters return objects from ServiceFactory.
 */
package com.lin.app;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.lin.activity.BaseFActivity;
import com.lin.http.apache.RequestManager;
import com.lin.http.image.service.DefaultImageService;
import com.lin.http.util.NetworkUtils;
import com.lin.service.provider.ServiceFactory;
import com.lin.service.provider.ServiceType;
import com.lin.session.SessionManager;
import com.lin.utils.AppDirectories;

import java.io.File;

public class MApplication extends Application {
    private static MApplication instance;

    @Override
    public void onCreate() {
        super.onCreate();
        NetworkUtils.appDirName = "xphtest";
        // External storage is used only when it is mounted; otherwise the folder goes under the
        // app's private files directory.
        boolean isSDCardExist = Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED);// 判断sd卡是否存在

        if (isSDCardExist) {
            NetworkUtils.appDir = Environment.getExternalStorageDirectory()
                    .getAbsolutePath() + File.separator + NetworkUtils.appDirName;
        } else {
            NetworkUtils.appDir = getFilesDir().getAbsolutePath()
                    + File.separator + NetworkUtils.appDirName;
        }
        // E.g. with storage mounted, this becomes the external storage path followed by
        // "/xphtest/cacheImage/".
        NetworkUtils.imageCacheDir = NetworkUtils.appDir + "/cacheImage/";
        File appFolder = new File(NetworkUtils.appDir);
        if (!appFolder.exists()) {
            // mkdir creates only the last path element, so the app folder must exist before the
            // cache folder inside it is made.
            appFolder.mkdir();
        }
        File imageCacheFolder = new File(NetworkUtils.imageCacheDir);
        if (!imageCacheFolder.exists()) {
            imageCacheFolder.mkdir();
        }
        // getInstance throws IllegalStateException until this line has run.
        instance = this;
        AppDirectories.initDirectories(this);
    }

    public static MApplication getInstance() {
        if (instance == null) {
            throw new IllegalStateException(
                    "Application has not been created");
        }
        return instance;
    }

    public static RequestManager getApiService() {
        return (RequestManager) ServiceFactory.getInstance().getService(
                ServiceType.API_SERVICE);
    }

    public static DefaultImageService getImageService() {
        return (DefaultImageService) ServiceFactory.getInstance().getService(
                ServiceType.IMAGE_SERVICE);
    }

    /**
     * 判断地址，按映射表为 xphai 链接设置目标页面
     */
    public final Intent resolveIntent(Intent intent) {
        Uri data = intent.getData();
        // Intents with no data or with any other scheme are returned untouched.
        if (data != null && data.getScheme() != null
                && "xphai".equals(data.getScheme())) {
            AppRouteRegistry entries = AppRouteRegistry.getInstance();
            if (entries != null) {
                String host = data.getHost();
                if (!TextUtils.isEmpty(host)) {
                    String key = host.toLowerCase();
                    Route entry = entries.getEntry(key);
                    if (entry != null && entry.loginRequired) {
                        SessionManager sessionManager = SessionManager
                                .getInstance(this);
                        if (sessionManager.getSession() == null) {
                            // The redirect replaces the whole entry, so the intent gets the login
                            // route's fragment and activity instead, while its other data and
                            // extras stay as they were.
                            entry = entries.getEntry("loginfragment");
                        }
                    }
                    // An unknown host is only logged, and the intent goes on with no explicit
                    // class set.
                    if (entry == null) {
                        Log.w("loader", "host (" + key
                                + ") Can't find the page in mapping.");
                    } else {
                        if (entry.fragmentClass != null) {
                            intent.putExtra("_fragment", entry.fragmentClass.getName());
                        }
                        Class<?> usePage = BaseFActivity.class;
                        if (entry.activityClass != null) {
                            usePage = entry.activityClass;
                        }
                        if (usePage != null) {
                            intent.setClass(this, usePage);
                        }

                    }
                }
            }

        }

        return intent;
    }
}
