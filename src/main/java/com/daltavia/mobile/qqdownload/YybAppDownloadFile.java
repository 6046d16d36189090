package com.daltavia.mobile.qqdownload;

import android.os.Bundle;

import com.daltavia.mobile.superapp.logic.App;

/**
 * The download of an app's APK, with the scenes and extras it is reported with.
 */
public class YybAppDownloadFile {
	public FileType type = FileType.YYBAPK;
	public int scene;
	public int sourceScene;
	public final String packageName;
	public final String name;
	public final String url;
	public final Bundle extras = new Bundle();

	public YybAppDownloadFile(App app) {
		packageName = app.packageName;
		name = app.name;
		url = app.downloadUrl;
	}

	public final void putExtra(String key, int value) {
		extras.putInt(key, value);
	}
}
