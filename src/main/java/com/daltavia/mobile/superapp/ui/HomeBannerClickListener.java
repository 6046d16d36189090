/*
 * Turns a tap on the home banner into an app-list opening; the clicked view, title and numeric
 * arguments go straight to openAppList.
 */
package com.daltavia.mobile.superapp.ui;

import android.view.View;

import com.daltavia.mobile.app.R;

/**
 * The home banner opens the essentials.
 */
final class HomeBannerClickListener implements View.OnClickListener {
	private final NewAppManagerAc activity;

	HomeBannerClickListener(NewAppManagerAc activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.openAppList(v, R.string.essential_title, 3, 10000002, 10000002);
	}
}
