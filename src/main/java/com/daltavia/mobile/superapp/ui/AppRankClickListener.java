/*
 * Routes a tap on its view to the activity's openSoftCategory; the clicked view is not used.
 */
package com.daltavia.mobile.superapp.ui;

import android.view.View;

final class AppRankClickListener implements View.OnClickListener {
	private final NewAppManagerAc activity;

	AppRankClickListener(NewAppManagerAc activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.openSoftCategory();
	}
}
