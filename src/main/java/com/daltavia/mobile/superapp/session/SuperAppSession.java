/*
 * A singleton whose start records the wall-clock time a visit begins and logs it; each later start
 * overwrites that time.
 */
package com.daltavia.mobile.superapp.session;

import com.daltavia.utils.Logger;

/**
 * A visit to the software centre.
 */
public class SuperAppSession {
	private static final SuperAppSession instance = new SuperAppSession();
	private long startTime;

	public static SuperAppSession getInstance() {
		return instance;
	}

	public final void start() {
		startTime = System.currentTimeMillis();
		Logger.info("SuperAppSession", "session started at " + startTime);
	}
}
