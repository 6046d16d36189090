/*
 * Opens the detail screen for a tapped child row of an expandable list, passing the App and the
 * activity's current tab scene as extras.
 */
package com.daltavia.mobile.superapp.ui;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;

import com.daltavia.mobile.superapp.logic.App;

final class ChildClickHandler implements ExpandableListView.OnChildClickListener {
	private final NewAppManagerAc activity;

	ChildClickHandler(NewAppManagerAc activity) {
		this.activity = activity;
	}

	@Override
	public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
		// The child comes from the list's own adapter, so that adapter must hold App objects or
		// this cast throws.
		App app = (App) parent.getExpandableListAdapter().getChild(groupPosition, childPosition);
		Intent intent = new Intent(activity, AppDetailAc.class);
		intent.putExtra("APP_KEY", app);
		intent.putExtra("EXTAR_KEY_SOURCESCENE", activity.getSceneForTab());
		activity.startActivity(intent);
		// Returning true tells the list the click is consumed.
		return true;
	}
}
