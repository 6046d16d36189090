/*
 * Logs a page-enter event, action 100 on page 9, through StatSdk; every other StatEntry field
 * stays 0 or null.
 */
package com.daltavia.mobile.superapp.logic;

import com.daltavia.mobile.stat.StatEntry;
import com.daltavia.mobile.stat.StatSdk;

/**
 * Reports the novice essentials page.
 */
public class EssentialStatReporter {
	public static void reportEnterListPage() {
		StatEntry entry = new StatEntry();
		entry.action = 100;
		entry.pageId = 9;
		StatSdk.report(entry);
	}
}
