/*
 * A Runnable that, when run, has the activity select its initial tab.
 */
package com.daltavia.mobile.superapp.ui;

final class DelayedUiTask implements Runnable {
	private final NewAppManagerAc activity;

	DelayedUiTask(NewAppManagerAc activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.selectInitialTab();
	}
}
