/*
 * Routes a tap on its view to the activity's openAppTopEntryList; the clicked view is not used.
 */
package com.daltavia.mobile.superapp.ui;

import android.view.View;

final class AppTopClickListener implements View.OnClickListener {
	private final NewAppManagerAc activity;

	AppTopClickListener(NewAppManagerAc activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.openAppTopEntryList();
	}
}
