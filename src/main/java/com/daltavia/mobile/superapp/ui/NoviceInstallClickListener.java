/*
 * Starts a download for every app still selected in the adapter, in list order, then finishes the
 * popup; with nothing selected it just closes.
 */
package com.daltavia.mobile.superapp.ui;

import android.view.View;

import com.daltavia.mobile.qqdownload.YybAppDownloadFile;
import com.daltavia.mobile.superapp.logic.App;

/**
 * Downloads each selected app, then closes the popup.
 */
final class NoviceInstallClickListener implements View.OnClickListener {
	private final NoviceNecessary activity;

	NoviceInstallClickListener(NoviceNecessary activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		for (App app : activity.adapter.getSelected()) {
			activity.startDownload(new YybAppDownloadFile(app));
		}
		activity.finish();
	}
}
