package com.daltavia.mobile.superapp.ui;

import android.view.View;
import android.widget.ExpandableListView;

/**
 * Opens the groups that a page brought to a tab's list.
 */
class HomeListLayoutListener implements View.OnLayoutChangeListener, Runnable {
	private ExpandableListView list;

	HomeListLayoutListener(NewAppManagerAc activity) {
	}

	@Override
	public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop,
			int oldRight, int oldBottom) {
		list = (ExpandableListView) v;
		// A relayout asked for inside a layout is dropped: the groups open once this layout is done.
		v.post(this);
	}

	@Override
	public void run() {
		for (int i = 0; i < list.getExpandableListAdapter().getGroupCount(); i++) {
			if (!list.isGroupExpanded(i)) {
				list.expandGroup(i);
			}
		}
	}
}
