/*
 * A singleton that copies a StatUserAction's action, scene and source scene into a new StatEntry
 * as action, scene and refer, then passes it to StatSdk.report.
 */
package com.daltavia.mobile.report;

import com.daltavia.mobile.stat.StatEntry;
import com.daltavia.mobile.stat.StatSdk;
import com.tencent.assistant.protocol.jce.StatUserAction;

public class ActionReporter {
	private static final ActionReporter instance = new ActionReporter();

	public static ActionReporter getInstance() {
		return instance;
	}

	public final void report(StatUserAction action) {
		StatEntry entry = new StatEntry();
		entry.action = action.action;
		entry.scene = action.scene;
		entry.refer = action.sourceScene;
		StatSdk.report(entry);
	}
}
