/*
 * Receives download-manager events for one novice app. When the manager reports an apk complete,
 * the package name is logged and the apk is handed to the manager's install; progress and failure
 * events lead to no action here.
 */
package com.daltavia.mobile.superapp.ui;

import com.daltavia.mobile.qqdownload.QQDownloadManager;
import com.daltavia.mobile.qqdownload.YybAppDownloadFile;
import com.daltavia.utils.Logger;

import java.io.File;

/**
 * The pre-check's word on a novice app: one already downloaded goes to the installer.
 */
final class NoviceDownloadListener implements QQDownloadManager.Listener {
	private final NoviceNecessary activity;
	private final YybAppDownloadFile file;

	NoviceDownloadListener(NoviceNecessary activity, YybAppDownloadFile file) {
		this.activity = activity;
		this.file = file;
	}

	@Override
	public void onProgress(YybAppDownloadFile file, int percent) {
	}

	@Override
	public void onComplete(YybAppDownloadFile file, File apk) {
		Logger.info(NoviceNecessary.class.getSimpleName(), file.packageName + " is already downloaded");
		QQDownloadManager.getInstance().install(apk);
	}

	@Override
	public void onFailed(YybAppDownloadFile file) {
	}
}
