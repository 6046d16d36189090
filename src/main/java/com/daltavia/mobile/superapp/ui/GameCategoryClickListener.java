/*
 * Routes a tap on its view to the activity's openGameCategoryEntryList; the clicked view is not
 * used.
 */
package com.daltavia.mobile.superapp.ui;

import android.view.View;

final class GameCategoryClickListener implements View.OnClickListener {
	private final NewAppManagerAc activity;

	GameCategoryClickListener(NewAppManagerAc activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.openGameCategoryEntryList();
	}
}
