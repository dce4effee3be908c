/*
 * Logs at info level only while debugEnv is true; otherwise returns -1.
 */
package com.welvaren.push;

import android.util.Log;

public class LogUtil {

	private static boolean debugEnv = false;
	public static int i(String tag, String msg) {
		return debugEnv ? Log.i(tag, msg) : -1;
	}
}
