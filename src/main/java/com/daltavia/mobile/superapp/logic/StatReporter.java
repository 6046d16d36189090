package com.daltavia.mobile.superapp.logic;

import com.daltavia.mobile.stat.StatEntry;
import com.daltavia.mobile.stat.StatSdk;

public class StatReporter {
	private static final StatReporter instance = new StatReporter();

	public static StatReporter getInstance() {
		return instance;
	}

	public static void report(StatEntry entry) {
		StatSdk.report(entry);
	}
}
