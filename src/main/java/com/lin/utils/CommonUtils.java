/*
 * Static device and sharing helpers. queryShareApps turns the activities that resolve an intent
 * into ShareTarget entries, skipping this app and two fixed packages. getDeviceId reads the
 * telephony device id and falls back to the Wi-Fi MAC address. calcLevel maps a screen's pixel
 * count to a level of 1, 2, 3, 4 or 8.
 */
package com.lin.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

import com.lin.dialog.ShareTarget;

import java.util.ArrayList;
import java.util.List;

public final class CommonUtils {
	/**
	 * 获取关联当前MIME的程序列表
	 * 
	 * @param intent
	 * @return list
	 */
	public static  ArrayList<ShareTarget> queryShareApps(Context context, Intent intent) {
		// 先从包管理器获取所有关联
		PackageManager pManager = context.getPackageManager();
		// MATCH_DEFAULT_ONLY keeps only activities that accept the default category, which are the
		// ones a chooser would list.
		List<ResolveInfo> appList = pManager.queryIntentActivities(intent,
				PackageManager.MATCH_DEFAULT_ONLY);
		ArrayList<ShareTarget> list = new ArrayList<ShareTarget>();
		// 获得过滤后的数据
		for (ResolveInfo app : appList) {
			String className = app.activityInfo.name;
			String pkgName = app.activityInfo.packageName;
			String name = app.loadLabel(pManager).toString();
			app.loadIcon(pManager);
			if (pkgName.equals(context.getPackageName())
					|| pkgName.equals("com.tencent.mobileqq")
					|| pkgName.equals("com.tencent.mm")) {
				continue;
			}
            ShareTarget item=new ShareTarget();
            item.packageName=pkgName;
            item.title=name;
            item.className=className;
			list.add(item);
		}
		return list;
	}
	 /**
     * 依赖权限<uses-permission android:name="android.permission.READ_PHONE_STATE" />
     * @param context
     * @return
     */
    public static String getDeviceId(Context context){
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String deviceId = tm.getDeviceId();
        // A null, blank or all-zero id counts as missing, as on devices without a SIM, so the MAC
        // address is returned instead.
        if(null == deviceId || deviceId.trim().length() == 0
                || deviceId.matches("[0]+")){ //平板等无法取得sim卡的设备
            WifiManager wm = (WifiManager)context.getSystemService(Context.WIFI_SERVICE);
            return wm.getConnectionInfo().getMacAddress();
        }
        return deviceId;
    }

	public static int calcLevel(int width, int height, int densityDpi) {
		// 支持的总像素
		int sumPixels = ((width * height) << 1) / 1000;
		int level=1;
		if (sumPixels <= 1000)
			level= 1;
		else if (sumPixels < 4000) {
			level= 2;
		} else if (sumPixels < 8000) {
			level= 3;
		}
		else if (sumPixels < 16000) {
			level= 4;
		}else
		    level= 8;
		return level;
	}
}
