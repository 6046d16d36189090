/*
 * Reopens each group of the given list as soon as it collapses, so its groups remain expanded.
 */
package com.daltavia.mobile.superapp.ui;

import android.widget.ExpandableListView;

/**
 * The groups of a tab stay open.
 */
final class GroupCollapseHandler implements ExpandableListView.OnGroupCollapseListener {
	private final ExpandableListView list;

	GroupCollapseHandler(NewAppManagerAc activity, ExpandableListView list) {
		this.list = list;
	}

	@Override
	public void onGroupCollapse(int groupPosition) {
		list.expandGroup(groupPosition);
	}
}
