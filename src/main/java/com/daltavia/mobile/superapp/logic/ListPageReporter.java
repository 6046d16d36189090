package com.daltavia.mobile.superapp.logic;

import com.daltavia.mobile.stat.StatEntry;
import com.daltavia.mobile.stat.StatSdk;

/**
 * Reports the opening of a list page.
 */
public class ListPageReporter {
	public static void reportEnterListPage() {
		StatEntry entry = new StatEntry();
		entry.action = 100;
		entry.pageId = 1;
		StatSdk.report(entry);
	}
}
