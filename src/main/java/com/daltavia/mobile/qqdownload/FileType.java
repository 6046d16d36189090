package com.daltavia.mobile.qqdownload;

/**
 * What a download is: an app's APK from the app store.
 */
public enum FileType {
	YYBAPK
}
