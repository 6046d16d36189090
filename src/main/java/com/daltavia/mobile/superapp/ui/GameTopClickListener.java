/*
 * Routes a tap on its view to the activity's openGameCategory; the clicked view is not used.
 */
package com.daltavia.mobile.superapp.ui;

import android.view.View;

final class GameTopClickListener implements View.OnClickListener {
	private final NewAppManagerAc activity;

	GameTopClickListener(NewAppManagerAc activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.openGameCategory();
	}
}
