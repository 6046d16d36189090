/*
 * Re-expands on the activity's listView any group that collapses, so the groups of an AppListAc
 * stay open.
 */
package com.daltavia.mobile.superapp.ui;

import android.widget.ExpandableListView;

/**
 * The groups stay open.
 */
final class AppListGroupCollapseListener implements ExpandableListView.OnGroupCollapseListener {
	private final AppListAc activity;

	AppListGroupCollapseListener(AppListAc activity) {
		this.activity = activity;
	}

	@Override
	public void onGroupCollapse(int groupPosition) {
		activity.listView.expandGroup(groupPosition);
	}
}
