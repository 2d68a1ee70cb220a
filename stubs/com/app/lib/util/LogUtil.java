/*
 * Stand-in for the outside library's LogUtil, which cannot be had: writes to android.util.Log.
 */
package com.app.lib.util;

import android.util.Log;

public class LogUtil {

	public static void error(String tag, Exception e) {
		Log.e(tag, String.valueOf(e), e);
	}

	public static void error(String tag, String message, Throwable tr) {
		Log.e(tag, String.valueOf(message), tr);
	}

	public static void debug(String tag, String message) {
		Log.d(tag, message);
	}
}
