/*
 * Static helpers for the HTTP layer. They cover zlib compression of byte arrays, a cached
 * User-Agent string built from the app's package data, and checks of the active network through
 * ConnectivityManager. The user agent and the last compressed size are kept in static fields that
 * every caller shares.
 */
package com.lin.http.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.Deflater;

public class NetworkUtils {
	
	public static String appDir;
	public static String appDirName;
	public static String imageCacheDir;
	public static int compressedSize;
    private static String userAgent;
    
    /**
     * Returns null for null or empty input instead of a compressed empty array. Deflater output is
     * drained 8192 bytes at a time until it is finished. compressedSize is reset to 0 and then
     * summed over the chunks, so it holds the output length of the most recent call.
     */
    public static byte[] deflate(byte[] data) throws IOException {
        if(data != null && data.length > 0) {
            Deflater deflater = new Deflater();
            deflater.setInput(data);
            deflater.finish();
            ByteArrayOutputStream outputStream = null;
            byte[] buffer = new byte[8192];
            NetworkUtils.compressedSize = 0;
            try {
                outputStream = new ByteArrayOutputStream();
                while(!deflater.finished()) {
                    int size = deflater.deflate(buffer);
                    NetworkUtils.compressedSize += size;
                    outputStream.write(buffer, 0, size);
                }
                deflater.end();
                outputStream.close();
                return outputStream.toByteArray();
            } finally {
                if(outputStream != null) {
                    outputStream.close();
                }
            }
        }
        return null;
    }
    
    /**
     * Built once and cached in a static field, so later calls return it whatever context is
     * passed. For package com.x at version 2.1 on Android 10 the result is "API 1.0 (com.x 2.1;
     * Android 10)". If the package lookup throws, a fixed package name and version are used
     * instead.
     */
    public static String getUserAgent(Context context) {
        if(NetworkUtils.userAgent == null) {
            try {
                PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                StringBuilder result = new StringBuilder("API 1.0 (");
                result.append(pi.packageName);
                result.append(" ").append(pi.versionName);
                result.append("; Android ").append(Build.VERSION.RELEASE).append(")");
                NetworkUtils.userAgent = result.toString();
            } catch(Exception e) {
                NetworkUtils.userAgent = "API 1.0 (com.example.client 4.3; Android " + Build.VERSION.RELEASE + ")";
            }
        }
        return NetworkUtils.userAgent;
    }
    
    public static boolean isNetworkAvailable(Context context) {
        // With no context to check, the network is assumed to be available.
        if(context == null) {
            return true;
        }

        try {
            // 获取手机所有连接管理对象（包括对wi-fi,net等连接的管理）
            ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if(connectivity != null) {
                // 获取网络连接管理的对象
                NetworkInfo info = connectivity.getActiveNetworkInfo();

                // 判断当前网络是否已经连接
                if(info != null && info.isConnected()) {
                    // Both isConnected and a CONNECTED state are required, and any exception from
                    // the system service counts as no network.
                    if (info.getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
                }
            }
        } catch(Exception ex) {
            ex.printStackTrace();
        }
        return false;
    }
    
    public static boolean isWifi(Context context) {
        if(context == null) {
            return false;
        }

        try {
            ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if(connectivity != null) {
                NetworkInfo info = connectivity.getActiveNetworkInfo();
                if(info != null) {
                    // Only the type of the active network is checked here, not whether it is
                    // connected.
                    if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                        return true;
                    }
                }
            }
        } catch(Exception ex) {
            ex.printStackTrace();
        }
        return false;
    }
    

}
