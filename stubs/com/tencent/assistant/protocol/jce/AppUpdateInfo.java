package com.tencent.assistant.protocol.jce;

/**
 * Stand-in for the app-store SDK's record of an available update, with the fields the app uses.
 */
public class AppUpdateInfo {
	public long appId;
	public String packageName;
	public String name;
	public int versionCode;
	public String versionName;
	public long fileSize;
	public String apkUrl;
}
