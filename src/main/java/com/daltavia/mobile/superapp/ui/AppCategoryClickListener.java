/*
 * A click listener that, on any click, asks its NewAppManagerAc to open the app category entry
 * list.
 */
package com.daltavia.mobile.superapp.ui;

import android.view.View;

final class AppCategoryClickListener implements View.OnClickListener {
	private final NewAppManagerAc activity;

	AppCategoryClickListener(NewAppManagerAc activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.openAppCategoryEntryList();
	}
}
