package com.daltavia.mobile.superapp.ui;

/**
 * Off the UI thread: waits a moment, then selects the first tab.
 */
final class InitTask implements Runnable {
	private final NewAppManagerAc activity;

	InitTask(NewAppManagerAc activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.refreshAfterDelay();
	}
}
