/*
 * Handles the novice app result: the list goes through filterRecommendApps and, if anything is
 * left and the activity is not finishing, is passed to the NoviceNecessary popup. A failed load is
 * only logged.
 */
package com.daltavia.mobile.superapp.ui;

import android.content.Intent;

import com.daltavia.mobile.superapp.logic.App;
import com.daltavia.mobile.superapp.logic.TabDataCallback;
import com.daltavia.utils.Logger;

import java.util.ArrayList;

/**
 * The novice apps: those not installed go to the novice essentials popup.
 */
final class NoviceDataCallback implements TabDataCallback {
	private final NewAppManagerAc activity;

	NoviceDataCallback(NewAppManagerAc activity) {
		this.activity = activity;
	}

	@Override
	@SuppressWarnings("unchecked")
	public void onSuccess(Object result) {
		ArrayList<App> apps = (ArrayList<App>) result;
		NewAppManagerAc.filterRecommendApps(apps);
		// isFinishing keeps the popup from being started by an activity that is closing.
		if (!apps.isEmpty() && !activity.isFinishing()) {
			activity.startActivity(new Intent(activity, NoviceNecessary.class)
					.putParcelableArrayListExtra(NoviceNecessary.EXTRA_APP_LIST, apps));
		}
	}

	@Override
	public void onError() {
		Logger.warn(NewAppManagerAc.TAG, "the novice apps did not load");
	}
}
