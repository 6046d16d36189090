/*
 * A plain holder of public fields. StatSdk.report logs every public field of it by reflection, so
 * a field added here appears in the logged line with no other change, and unset fields log as 0 or
 * null.
 */
package com.daltavia.mobile.stat;

/**
 * One stats event: the screens fill the fields they report.
 */
public class StatEntry {
	public int action;
	public String label;
	public int reportType;
	public int position;
	public String packageName;
	public int loadState;
	public int pageId;
	public int scene;
	public int refer;
	public String referClass;
	public String extra;
	public int pageNo;
	public String versionName;
	public int result;
	public int count;
	public int type;
	public int moduleId;
	public String detail;
	public int resultCode;
	public String channel;
	public int version;
	public int uiId;
	public int flag;
	public int itemId;
	public String source;
}
