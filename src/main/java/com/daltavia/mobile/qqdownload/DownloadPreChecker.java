package com.daltavia.mobile.qqdownload;

import android.app.Activity;
import android.widget.Toast;

import com.daltavia.mobile.R;
import com.daltavia.utils.NetworkUtils;

/**
 * Whether a download may start: not without a network (a toast says so), not while it runs (a toast
 * says so), not when its APK is already here (the listener gets it).
 */
public class DownloadPreChecker {

	public static boolean check(Activity activity, YybAppDownloadFile file, QQDownloadManager.Listener listener) {
		QQDownloadManager manager = QQDownloadManager.getInstance();
		if (!NetworkUtils.isNetworkAvailable(activity)) {
			Toast.makeText(activity, R.string.network_unavailable, Toast.LENGTH_SHORT).show();
			return false;
		}
		if (manager.isDownloading(file.packageName)) {
			Toast.makeText(activity, activity.getString(R.string.download_running, file.name), Toast.LENGTH_SHORT).show();
			return false;
		}
		if (manager.getApk(file.packageName).exists()) {
			listener.onComplete(file, manager.getApk(file.packageName));
			return false;
		}
		return true;
	}
}
