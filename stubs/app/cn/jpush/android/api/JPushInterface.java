/*
 * Stand-in for JPush's Android client (cn.jpush.android.api.JPushInterface), which no registry here
 * serves. It keeps only the stopped flag that the settings screen reads and switches; the push service
 * itself is not rebuilt.
 */
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {
	private static final String FILE = "jpush_stand_in";

	public static boolean isPushStopped(Context context) {
		return context.getSharedPreferences(FILE, Context.MODE_PRIVATE).getBoolean("stopped", false);
	}

	public static void stopPush(Context context) {
		context.getSharedPreferences(FILE, Context.MODE_PRIVATE).edit().putBoolean("stopped", true).commit();
	}

	public static void resumePush(Context context) {
		context.getSharedPreferences(FILE, Context.MODE_PRIVATE).edit().putBoolean("stopped", false).commit();
	}
}
