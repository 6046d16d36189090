/*
 * A content provider that serves files only. uriOf builds a content URI under the authority
 * "<package name>.apk" that names an APK by its file name. openFile maps that name back to
 * QQDownloadManager's APK file and opens it read-only. Query, insert, delete and update do
 * nothing.
 */
package com.daltavia.mobile.qqdownload;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * Lets the installer read the downloaded APKs.
 */
public class ApkProvider extends ContentProvider {

	static Uri uriOf(Context context, File apk) {
		return Uri.parse("content://" + context.getPackageName() + ".apk/" + apk.getName());
	}

	@Override
	public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
		// The last path segment, for example "com.x.y.apk", loses its ".apk" ending to give
		// "com.x.y", and getApk turns that back into the same file.
		File apk = QQDownloadManager.getInstance().getApk(uri.getLastPathSegment().replaceAll("\\.apk$", ""));
		return ParcelFileDescriptor.open(apk, ParcelFileDescriptor.MODE_READ_ONLY);
	}

	@Override
	public String getType(Uri uri) {
		return "application/vnd.android.package-archive";
	}

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return null;
	}

	@Override
	public int delete(Uri uri, String selection, String[] args) {
		return 0;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] args) {
		return 0;
	}
}
