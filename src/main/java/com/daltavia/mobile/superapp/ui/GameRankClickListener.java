/*
 * Routes a tap on its view to the activity's openGameTopEntryList; the clicked view is not used.
 */
package com.daltavia.mobile.superapp.ui;

import android.view.View;

final class GameRankClickListener implements View.OnClickListener {
	private final NewAppManagerAc activity;

	GameRankClickListener(NewAppManagerAc activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.openGameTopEntryList();
	}
}
