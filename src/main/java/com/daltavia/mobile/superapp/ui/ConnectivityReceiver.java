/*
 * Watches connectivity broadcasts for the update screen and asks for one update check when a
 * network first comes back.
 */
package com.daltavia.mobile.superapp.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.daltavia.mobile.app.AppContext;
import com.daltavia.utils.NetworkUtils;

/**
 * Checks for updates once the network is back, if the screen opened without it.
 */
final class ConnectivityReceiver extends BroadcastReceiver {
	private final UpdateAppAc activity;
	/**
	 * True if offline at construction; cleared on the first broadcast that finds a network, so the
	 * check runs at most once.
	 */
	private boolean wasOffline;

	ConnectivityReceiver(UpdateAppAc activity) {
		this.activity = activity;
		wasOffline = !NetworkUtils.isNetworkAvailable(AppContext.getInstance().getContext());
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (wasOffline && NetworkUtils.isNetworkAvailable(context)) {
			wasOffline = false;
			UpdateAppAc.refreshUpdateState();
		}
	}
}
