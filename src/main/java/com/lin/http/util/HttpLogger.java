package com.lin.http.util;

import android.util.Log;

public final class HttpLogger {
	/**
	 * At level 2, debug (threshold 3), warn (5) and error (6) all log. isLoggable uses the debug
	 * threshold whatever its argument.
	 */
	static private int level = 2;

	public static boolean isLoggable(int level) {
        return 3 >= HttpLogger.level;
    }
	
	public static void debug(final String tag, final String message) {
        if(3 >= level) {
            Log.d(tag, message, null);
        }
    }
	
	public static void warn(final String tag, final String message, final Throwable e) {
		if (5 >= level) {
			Log.w(tag, message, e);
		}
	}
	
	public static void error(final String tag, final String message) {
		if (6 >= level) {
			Log.e(tag, message, null);
		}
	}
}
