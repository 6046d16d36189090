package com.daltavia.mobile.superapp.ui;

import android.view.View;

import com.daltavia.mobile.app.AppContext;
import com.daltavia.mobile.app.R;
import com.daltavia.mobile.modules.IAppModule;
import com.daltavia.mobile.ui.DaltaviaPromptsView;

/**
 * Loaded updates fill the list; a check that failed shows no network or the error, whose retry
 * (this) asks again. A changed download moves the list and the button on.
 */
final class AppModuleListener implements IAppModule.Listener, View.OnClickListener {
	private final UpdateAppAc activity;

	AppModuleListener(UpdateAppAc activity) {
		this.activity = activity;
	}

	@Override
	public void onUpdateInfoLoaded() {
		if (AppContext.getInstance().getUpdateManager().isLoaded()) {
			activity.loadUpdateInfo();
			return;
		}
		DaltaviaPromptsView prompts = (DaltaviaPromptsView) activity.findViewById(R.id.prompts_view);
		if (activity.checkNetwork(prompts)) {
			prompts.clearPrompts().showError(this);
		}
	}

	@Override
	public void onDownloadChanged() {
		activity.adapter.refresh();
		activity.updateDownloadButton();
	}

	@Override
	public void onClick(View v) {
		((DaltaviaPromptsView) activity.findViewById(R.id.prompts_view)).clearPrompts().showLoading();
		UpdateAppAc.refreshUpdateState();
	}
}
