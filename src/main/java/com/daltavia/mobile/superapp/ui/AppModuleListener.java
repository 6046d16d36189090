package com.daltavia.mobile.superapp.ui;

import com.daltavia.mobile.modules.IAppModule;

/**
 * Loaded updates fill the list; a changed download moves the list and the button on.
 */
final class AppModuleListener implements IAppModule.Listener {
	private final UpdateAppAc activity;

	AppModuleListener(UpdateAppAc activity) {
		this.activity = activity;
	}

	@Override
	public void onUpdateInfoLoaded() {
		activity.loadUpdateInfo();
	}

	@Override
	public void onDownloadChanged() {
		activity.adapter.refresh();
		activity.updateDownloadButton();
	}
}
