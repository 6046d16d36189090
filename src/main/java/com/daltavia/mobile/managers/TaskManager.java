/*
 * Runs the tasks handed to runInBackground on one shared thread pool, off the calling thread.
 */
package com.daltavia.mobile.managers;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class TaskManager {
	private static final TaskManager instance = new TaskManager();
	/**
	 * Threads are started as needed and reused when idle, so tasks may run at once and finish in
	 * any order.
	 */
	private final ExecutorService executor = Executors.newCachedThreadPool();

	public static TaskManager getInstance() {
		return instance;
	}

	public final void runInBackground(Runnable task) {
		executor.execute(task);
	}
}
