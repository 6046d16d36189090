/*
 * A Parcelable app record, built from an AppUpdateInfo by parseAppFromInfo or read back from a
 * parcel through CREATOR; compareTo orders apps by name, ignoring case. writeToParcel and
 * createFromParcel must keep the same field order. mType is not written, so a parcelled copy
 * always gets the default TYPE_APP.
 */
package com.daltavia.mobile.superapp.logic;

import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.assistant.protocol.jce.AppUpdateInfo;

/**
 * An app of the app store.
 */
public class App implements Parcelable, Comparable<App> {
	public enum Type {
		TYPE_APP
	}

	public enum CompType {
		NAME
	}

	/** How the lists sort their apps. */
	public static CompType sCompType = CompType.NAME;

	public Type mType = Type.TYPE_APP;
	public long id;
	public String packageName;
	public String name;
	public int versionCode;
	public String versionName;
	public long size;
	public String remark;
	public String downloadUrl;

	public App() {
	}

	/**
	 * The remark is not taken from the info and stays null.
	 */
	public static App parseAppFromInfo(AppUpdateInfo info) {
		App app = new App();
		app.id = info.appId;
		app.packageName = info.packageName;
		app.name = info.name;
		app.versionCode = info.versionCode;
		app.versionName = info.versionName;
		app.size = info.fileSize;
		app.downloadUrl = info.apkUrl;
		return app;
	}

	@Override
	public int compareTo(App other) {
		// String.valueOf turns a null name into "null", so a nameless app sorts as if named "null"
		// instead of throwing.
		return String.valueOf(name).compareToIgnoreCase(String.valueOf(other.name));
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		// This order must match createFromParcel field for field; a new field goes into both at
		// the same position.
		out.writeLong(id);
		out.writeString(packageName);
		out.writeString(name);
		out.writeInt(versionCode);
		out.writeString(versionName);
		out.writeLong(size);
		out.writeString(remark);
		out.writeString(downloadUrl);
	}

	public static final Creator<App> CREATOR = new Creator<App>() {
		@Override
		public App createFromParcel(Parcel in) {
			App app = new App();
			app.id = in.readLong();
			app.packageName = in.readString();
			app.name = in.readString();
			app.versionCode = in.readInt();
			app.versionName = in.readString();
			app.size = in.readLong();
			app.remark = in.readString();
			app.downloadUrl = in.readString();
			return app;
		}

		@Override
		public App[] newArray(int size) {
			return new App[size];
		}
	};
}
