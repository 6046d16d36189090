/*
 * Routes a tap on its view to the activity's onRetry; the clicked view is not used.
 */
package com.daltavia.mobile.superapp.ui;

import android.view.View;

final class RetryClickHandler implements View.OnClickListener {
	private final NewAppManagerAc activity;

	RetryClickHandler(NewAppManagerAc activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.onRetry();
	}
}
