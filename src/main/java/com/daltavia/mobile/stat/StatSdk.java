/*
 * Writes stats events to the log instead of sending them. report builds one line from every public
 * field of a StatEntry, and onEvent builds one line from a category id and an app id.
 */
package com.daltavia.mobile.stat;

import com.daltavia.utils.Logger;

import java.lang.reflect.Field;

/**
 * There is no stats server: each event goes to the log.
 */
public class StatSdk {
	static final String TAG = "StatSdk";

	public static void report(StatEntry entry) {
		StringBuilder line = new StringBuilder("event");
		for (Field field : StatEntry.class.getFields()) {
			try {
				// Each field adds " name=value" to the line, for example " action=100" or "
				// label=null" for an unset string.
				line.append(' ').append(field.getName()).append('=').append(field.get(entry));
			} catch (IllegalAccessException e) {
				// getFields returns only public fields of a public class, so reading them cannot
				// be refused here.
				throw new AssertionError(e);
			}
		}
		Logger.info(TAG, line.toString());
	}

	public static void onEvent(long categoryId, long appId) {
		Logger.info(TAG, "event category=" + categoryId + " app=" + appId);
	}
}
