/*
 * Reads and writes single values in the default shared preferences of the app's context.
 */
package com.daltavia.mobile.utils;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.daltavia.mobile.app.AppContext;

/**
 * The app's settings.
 */
public class PrefUtils {

	private static SharedPreferences prefs() {
		return PreferenceManager.getDefaultSharedPreferences(AppContext.getInstance().getContext());
	}

	public static boolean getBoolean(String key) {
		// A key that was never written reads as false.
		return prefs().getBoolean(key, false);
	}

	public static void putBoolean(String key, boolean value) {
		// apply updates memory at once and writes to disk in the background.
		prefs().edit().putBoolean(key, value).apply();
	}

	public static void putLong(String key, long value) {
		prefs().edit().putLong(key, value).apply();
	}
}
