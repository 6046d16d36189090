/*
 * Passes an already filled StatEntry straight to StatSdk.report, adding nothing.
 */
package com.daltavia.mobile.superapp.logic;

import com.daltavia.mobile.stat.StatEntry;
import com.daltavia.mobile.stat.StatSdk;

public class StatReporter {
	public static void report(StatEntry entry) {
		StatSdk.report(entry);
	}
}
