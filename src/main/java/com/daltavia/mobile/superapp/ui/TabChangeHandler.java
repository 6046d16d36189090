/*
 * On each tab change, shows the matching page of the activity's tab layout.
 */
package com.daltavia.mobile.superapp.ui;

import android.view.View;

import com.daltavia.mobile.ui.TabChangeNotifier;

final class TabChangeHandler implements TabChangeNotifier.Listener {
	private final NewAppManagerAc activity;

	TabChangeHandler(NewAppManagerAc activity) {
		this.activity = activity;
	}

	@Override
	public void onTabChanged(int tab) {
		// The pages follow the title: the selected one shows.
		for (int i = 1; i < activity.tabLayout.getChildCount(); i++) {
			// Child 0 is the title row, so tab 1 shows child 2 and hides the rest.
			activity.tabLayout.getChildAt(i).setVisibility(i - 1 == tab ? View.VISIBLE : View.GONE);
		}
	}
}
