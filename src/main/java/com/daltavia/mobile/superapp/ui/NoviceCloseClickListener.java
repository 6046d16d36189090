/*
 * The close button acts like the back key, leaving the popup through the activity's onBackPressed.
 */
package com.daltavia.mobile.superapp.ui;

import android.view.View;

final class NoviceCloseClickListener implements View.OnClickListener {
	private final NoviceNecessary activity;

	NoviceCloseClickListener(NoviceNecessary activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.onBackPressed();
	}
}
