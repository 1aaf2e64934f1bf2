/*
 * Keeps one shared Gson for parsing JSON into typed objects, returning null instead of throwing.
 * It also checks that an Activity, or a Fragment's host Activity, exists and is neither finishing
 * nor restricted.
 */
package com.lin.utils;

import android.app.Activity;
import android.support.v4.app.Fragment;

import com.google.gson.Gson;
import com.lin.entity.BaseListEntity;
import com.lin.entity.TypeEntity;

import java.lang.reflect.Type;

public class DataUtils {

	private static Gson gson = new Gson();

	/**
	 * Recreates the Gson if the static field has been set to null.
	 */
	public static Gson getGson() {
		if (gson == null)
			gson = new Gson();
		return gson;
	}

	public static boolean checkActivity(Activity activity) {
		boolean result = false;
		if (activity != null && !activity.isFinishing() && !activity.isRestricted()) {
			result = true;
		}
		return result;
	}

	public static boolean checkFragment(Fragment fragment) {
		boolean result = false;
		if (fragment != null) {
			Activity activity = fragment.getActivity();
			if (activity != null && !activity.isFinishing() && !activity.isRestricted()) {
				result = true;
			}
		}

		return result;
	}

	/**
	 * Parses str.toString(), so any object can be passed; null input gives null, and a parse
	 * failure is printed and also gives null.
	 */
	public static Object parseJson(Object str, Type type) {
		Object result = null;
		try {
			if (str != null) {
				result = getGson().fromJson(str.toString(), type);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	public static BaseListEntity<TypeEntity> getTypeEntity(String jsonString) {
		// The unchecked cast holds only because the token describes this same type.
		return (BaseListEntity<TypeEntity>) parseJson(jsonString,
				new BaseListEntityToken().getType());
	}
}
