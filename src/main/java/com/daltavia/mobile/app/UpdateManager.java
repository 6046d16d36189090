package com.daltavia.mobile.app;

import android.content.pm.PackageInfo;

import com.daltavia.mobile.qqdownload.QQDownloadManager;
import com.daltavia.mobile.superapp.logic.App;
import com.daltavia.mobile.superapp.logic.TabDataCallback;
import com.tencent.assistant.protocol.jce.AppUpdateInfo;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The updates of the installed apps: the server is sent their versions and answers with the newer
 * ones.
 */
public class UpdateManager implements TabDataCallback {
	private List<AppUpdateInfo> updateInfos = new ArrayList<AppUpdateInfo>();
	private boolean loaded;

	/** The count of updates; with onlyNotDownloaded, of those whose APK is not downloaded yet. */
	public final int getUpdateCount(boolean onlyNotDownloaded) {
		int count = 0;
		for (AppUpdateInfo info : updateInfos) {
			if (!onlyNotDownloaded || QQDownloadManager.getInstance().getState(info.packageName) != QQDownloadManager.State.DONE) {
				count++;
			}
		}
		return count;
	}

	public final List<AppUpdateInfo> getUpdateInfos() {
		return updateInfos;
	}

	/** True once the server has answered. */
	public final boolean isLoaded() {
		return loaded;
	}

	/** Asks the server again; without force, only when the updates are not known yet. */
	public final void refresh(boolean force) {
		if (loaded && !force) {
			AppContext.getInstance().notifyUpdateInfoLoaded();
			return;
		}
		JSONObject installed = new JSONObject();
		try {
			for (PackageInfo info : AppContext.getInstance().getContext().getPackageManager().getInstalledPackages(0)) {
				installed.put(info.packageName, info.versionCode);
			}
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
		AppContext.getInstance().fetch("updates", installed.toString(), AppContext.UPDATES, null, this);
	}

	@Override
	@SuppressWarnings("unchecked")
	public void onSuccess(Object result) {
		updateInfos = new ArrayList<AppUpdateInfo>();
		for (App app : (List<App>) result) {
			AppUpdateInfo info = new AppUpdateInfo();
			info.appId = app.id;
			info.packageName = app.packageName;
			info.name = app.name;
			info.versionCode = app.versionCode;
			info.versionName = app.versionName;
			info.fileSize = app.size;
			info.apkUrl = app.downloadUrl;
			updateInfos.add(info);
		}
		loaded = true;
		AppContext.getInstance().notifyUpdateInfoLoaded();
	}

	@Override
	public void onError() {
		AppContext.getInstance().notifyUpdateInfoLoaded();
	}
}
