/*
 * Thin wrappers that send a tagged message to the Android log at verbose, debug, info or warning
 * level.
 */
package com.daltavia.utils;

import android.util.Log;

public class Logger {

	public static void log(String tag, String msg) {
		Log.v(tag, msg);
	}

	public static void debug(String tag, String msg) {
		Log.d(tag, msg);
	}

	public static void info(String tag, String msg) {
		Log.i(tag, msg);
	}

	public static void warn(String tag, String msg) {
		Log.w(tag, msg);
	}
}
