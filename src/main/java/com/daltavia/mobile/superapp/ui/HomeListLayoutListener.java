package com.daltavia.mobile.superapp.ui;

import android.view.View;
import android.widget.ExpandableListView;

/**
 * Opens the groups that a page brought to a tab's list.
 */
class HomeListLayoutListener implements View.OnLayoutChangeListener {

	HomeListLayoutListener(NewAppManagerAc activity) {
	}

	@Override
	public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop,
			int oldRight, int oldBottom) {
		ExpandableListView list = (ExpandableListView) v;
		for (int i = 0; i < list.getExpandableListAdapter().getGroupCount(); i++) {
			if (!list.isGroupExpanded(i)) {
				list.expandGroup(i);
			}
		}
	}
}
