/*
 * Writes a message at error level to the Android log, only when PushSettings.DEBUG is set.
 */
package com.zallarix.pushservice.sdk.global;

import android.util.Log;

public class LogUtil {

	private static String TAG = LogUtil.class.getName();

	public static void printLog(String msg) {
		if (PushSettings.DEBUG)
			Log.e(TAG, msg);
	}
}
