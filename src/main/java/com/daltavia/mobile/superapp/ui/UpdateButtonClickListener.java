package com.daltavia.mobile.superapp.ui;

import android.view.View;

import com.daltavia.mobile.qqdownload.QQDownloadManager;
import com.daltavia.mobile.qqdownload.YybAppDownloadFile;
import com.daltavia.mobile.superapp.logic.App;

/**
 * One-key update: downloads the selected updates, or all of them when none is selected; when
 * downloads failed and none is selected, downloads those again.
 */
final class UpdateButtonClickListener implements View.OnClickListener {
	private final UpdateAppAc activity;

	UpdateButtonClickListener(UpdateAppAc activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		AppListAdapter adapter = activity.adapter;
		QQDownloadManager manager = QQDownloadManager.getInstance();
		boolean retry = !adapter.hasSelected() && adapter.isFailed();
		for (int i = 0; i < adapter.getGroupCount(); i++) {
			App app = (App) adapter.getGroup(i);
			QQDownloadManager.State state = manager.getState(app.packageName);
			boolean wanted = retry ? state == QQDownloadManager.State.FAILED
					: (!adapter.hasSelected() || AppListAdapter.isSelected(app)) && !manager.isDownloading(app.packageName);
			if (wanted) {
				manager.download(new YybAppDownloadFile(app), null);
			}
		}
		AppListAdapter.reset();
		adapter.refresh();
		activity.updateDownloadButton();
	}
}
