package com.pelratix.habahe.ui.manager;

/**
 * 调试开关：为 true 时显示后台返回的提示和日志。
 */
public class MyDebugManager {
	public static boolean IS_DEBUG_TEST = false;
}
