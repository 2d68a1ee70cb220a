/*
 * Stand-in for the analytics service, which is not served here: an error report is only logged.
 */
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

public class MobclickAgent {

	/**
	 * Only writes the error to the Android log, whereas the real MobclickAgent sends it to Umeng's
	 * analytics service.
	 */
	public static void reportError(Context context, Throwable e) {
		Log.e("MobclickAgent", "reportError", e);
	}
}
