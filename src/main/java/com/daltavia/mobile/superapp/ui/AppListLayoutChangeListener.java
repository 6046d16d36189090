package com.daltavia.mobile.superapp.ui;

import android.view.View;

/**
 * Opens the groups that a page brought.
 */
final class AppListLayoutChangeListener implements View.OnLayoutChangeListener, Runnable {
	private final AppListAc activity;

	AppListLayoutChangeListener(AppListAc activity) {
		this.activity = activity;
	}

	@Override
	public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop,
			int oldRight, int oldBottom) {
		// A relayout asked for inside a layout is dropped: the groups open once this layout is done.
		v.post(this);
	}

	@Override
	public void run() {
		for (int i = 0; i < activity.adapter.getGroupCount(); i++) {
			if (!activity.listView.isGroupExpanded(i)) {
				activity.listView.expandGroup(i);
			}
		}
	}
}
