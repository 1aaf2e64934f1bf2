/*
 * Chooses a base folder, external storage when mounted or else app-private files, then creates it
 * with cache and file subfolders and stores their paths.
 */
package com.lin.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public final class AppDirectories {
    public static String cacheDir;
    private static String fileDir;
    private static String rootDir = (Environment.getExternalStorageDirectory() + "/xphfile/");

    public static void initDirectories(Context context) {
        if (DisplayUtils.isExternalStorageMounted()) {
            rootDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/xphfile/";
        } else {
            rootDir = context.getFilesDir().getAbsolutePath() + "/xphfile/";
        }
        // rootDir already ends in a slash, so cacheDir reads like .../xphfile//cache/, and File
        // collapses the doubled slash.
        cacheDir = rootDir + "/cache/";
        fileDir = rootDir + "/file/";
        // The root is created first because mkdir makes only one level and would fail for the
        // subfolders otherwise.
        File file = new File(rootDir);
        if(!file.exists()){
            file.mkdir();
        }
        file = new File(cacheDir);
        if(!file.exists()){
            file.mkdir();
        }
        file = new File(fileDir);
        if(!file.exists()){
            file.mkdir();
        }
    }
}
