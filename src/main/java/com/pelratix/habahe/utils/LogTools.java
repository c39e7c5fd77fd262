/*
 * Writes debug-level log lines only while the debug flag in MyDebugManager is true; otherwise
 * messages are dropped.
 */
package com.pelratix.habahe.utils;

import android.util.Log;

import com.pelratix.habahe.ui.manager.MyDebugManager;

public class LogTools {
	public static void showLog(String tag, String msg) {
		if (MyDebugManager.IS_DEBUG_TEST) {
			Log.d(tag, msg);
		}
	}
}
