package com.lin.http.util;

import android.util.Log;

public final class HttpLogger {
	/**
	 * At level VERBOSE, debug, warn and error all log. isLoggable uses the debug
	 * threshold whatever its argument.
	 */
	static private int level = Log.VERBOSE;

	public static boolean isLoggable(int level) {
        return Log.DEBUG >= HttpLogger.level;
    }
	
	public static void debug(final String tag, final String message) {
        if(Log.DEBUG >= level) {
            Log.d(tag, message, null);
        }
    }
	
	public static void warn(final String tag, final String message, final Throwable e) {
		if (Log.WARN >= level) {
			Log.w(tag, message, e);
		}
	}
	
	public static void error(final String tag, final String message) {
		if (Log.ERROR >= level) {
			Log.e(tag, message, null);
		}
	}
}
