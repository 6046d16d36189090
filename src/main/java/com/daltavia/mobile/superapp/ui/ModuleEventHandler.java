/*
 * Listens for module count events and only logs the number of updatable apps under the activity's
 * tag; nothing on screen changes.
 */
package com.daltavia.mobile.superapp.ui;

import com.daltavia.mobile.modules.ModuleEventSource;
import com.daltavia.utils.Logger;

final class ModuleEventHandler implements ModuleEventSource.ModuleEventListener {
	private final NewAppManagerAc activity;

	ModuleEventHandler(NewAppManagerAc activity) {
		this.activity = activity;
	}

	@Override
	public void onCountChanged(int count) {
		Logger.info(NewAppManagerAc.TAG, count + " apps can be updated");
	}
}
