/*
 * Turns package install and removal broadcasts into a notification of the AppChangeModule's
 * listeners. start registers the receiver once, through AppContext's context, so AppContext.init
 * must have run before it; every broadcast, whatever its package or action, triggers one
 * notification.
 */
package com.daltavia.mobile.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.daltavia.mobile.managers.ModuleManager;
import com.daltavia.mobile.modules.AppChangeModule;

/**
 * Watches apps being installed and removed, and tells the AppChangeModule.
 */
public class StateObserver extends BroadcastReceiver {
	/**
	 * Guards start, so repeated calls do not register the receiver twice.
	 */
	private boolean started;

	public final void start() {
		if (!started) {
			started = true;
			IntentFilter filter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
			filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
			// Package broadcasts carry a package: URI, and without this scheme the filter would
			// match none of them.
			filter.addDataScheme("package");
			AppContext.getInstance().getContext().registerReceiver(this, filter);
		}
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// ModuleManager creates the AppChangeModule on first use, so this works even when none was
		// registered.
		ModuleManager.getInstance().getModule(AppChangeModule.class).notifyListeners();
	}
}
