/*
 * A tap opens the latest-apps list through openAppList; it differs from the banner handler only in
 * the title and the third argument.
 */
package com.daltavia.mobile.superapp.ui;

import android.view.View;

import com.daltavia.mobile.app.R;

/**
 * The second home entry opens the latest apps.
 */
final class HomeSecondClickListener implements View.OnClickListener {
	private final NewAppManagerAc activity;

	HomeSecondClickListener(NewAppManagerAc activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.openAppList(v, R.string.latest_title, 8, 10000002, 10000002);
	}
}
