/*
 * Application-wide registry of activities. addActivity collects them in a set so finishAll can
 * finish every one not already finishing and then empty the set. A separately stored current
 * activity can be finished on its own.
 */
package com.lin.util;

import android.app.Activity;
import android.app.Application;

import java.util.HashSet;
import java.util.Iterator;

/**
 * 全局变量设置类，如：activity状态管理
 */
public class JokeApplication extends Application {

	@Override
	public void onCreate() {
		super.onCreate();
	}

	@Override
	public void onTerminate() {
		super.onTerminate();
	}

	// 程序中打开的所有Activity的列表
	private HashSet activities = new HashSet();

	/**
	 * Changed only by setCurrentActivity, and cleared by finishCurrentActivity after finishing, so
	 * a second call does nothing.
	 */
	private Activity currentActivity;

	/**
	 * 将需要管理的Activity添加到管理列表
	 */
	public final void addActivity(Activity activity) {
		activities.add(activity);
	}

	/**
	 * 退出程序,结束所有Activity
	 */
	public final void finishAll() {
		for (Iterator it = activities.iterator(); it.hasNext();) {
			Activity activity = (Activity) it.next();
			if (activity.isFinishing() == false) {
				activity.finish();
			}
		}
		activities.clear();
	}

	@Override
	public void onLowMemory() {
		// Requests a garbage collection and does not call the superclass.
		System.gc();
	}

	public final Activity getCurrentActivity() {
		return currentActivity;
	}

	public final void setCurrentActivity(Activity currentActivity) {
		this.currentActivity = currentActivity;
	}

	/**
	 * 结束当前Activity
	 */
	public final void finishCurrentActivity() {
		if ((currentActivity != null) && (currentActivity.isFinishing() == false)) {
			currentActivity.finish();
			currentActivity = null;
		}
	}
}
