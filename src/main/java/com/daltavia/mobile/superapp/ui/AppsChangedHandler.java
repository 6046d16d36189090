/*
 * Receives app-change events and makes the activity's home, game and app tab lists rebind their
 * rows; it keeps no state of its own.
 */
package com.daltavia.mobile.superapp.ui;

import com.daltavia.mobile.modules.AppChangeModule;

/**
 * Installed or removed apps: the lists show it.
 */
final class AppsChangedHandler implements AppChangeModule.Listener {
	private final NewAppManagerAc activity;

	AppsChangedHandler(NewAppManagerAc activity) {
		this.activity = activity;
	}

	@Override
	public void onAppsChanged() {
		activity.homeTabHelper.notifyDataSetChanged();
		activity.gameTabHelper.notifyDataSetChanged();
		activity.appTabHelper.notifyDataSetChanged();
	}
}
