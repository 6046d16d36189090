/*
 * A process-wide singleton that downloads APKs over HTTP on one background thread, so queued
 * downloads run one after another in the order asked for. download marks the package WAITING at
 * once. The worker then streams the body into a ".part" file beside the final APK and renames it
 * when complete. Every state change goes through setState, which posts to the main looper, records
 * the state in the shared map and tells the registered listeners plus the per-call listener. A
 * DONE state also launches the installer through ApkProvider.
 */
package com.daltavia.mobile.qqdownload;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.daltavia.mobile.app.AppContext;
import com.daltavia.utils.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Downloads APKs one after another into the app's storage, off the UI thread, then hands each to
 * the system installer. Each change of state reaches the states and the listeners on the UI thread.
 */
public class QQDownloadManager {
	static final String TAG = QQDownloadManager.class.getSimpleName();

	public enum State {
		WAITING, DOWNLOADING, DONE, FAILED
	}

	public interface Listener {
		void onProgress(YybAppDownloadFile file, int percent);

		void onComplete(YybAppDownloadFile file, File apk);

		void onFailed(YybAppDownloadFile file);
	}

	private static final QQDownloadManager instance = new QQDownloadManager();

	/**
	 * One thread runs all downloads, so a second download waits until the first finishes or fails.
	 */
	private final ExecutorService executor = Executors.newSingleThreadExecutor();
	private final Handler handler = new Handler(Looper.getMainLooper());
	/**
	 * Maps a package name to its last state. It is written from download and from main-thread
	 * runnables and read from any thread, so every access is synchronized on this.
	 */
	private final Map<String, State> states = new HashMap<String, State>();
	private final List<Listener> listeners = new ArrayList<Listener>();

	public static QQDownloadManager getInstance() {
		return instance;
	}

	public final void addListener(Listener listener) {
		listeners.add(listener);
	}

	public final void removeListener(Listener listener) {
		listeners.remove(listener);
	}

	/** The state of the package's download, or null when none was asked for. */
	public final synchronized State getState(String packageName) {
		return states.get(packageName);
	}

	public final boolean isDownloading(String packageName) {
		State state = getState(packageName);
		// A null state (never asked for) counts as not downloading, and so do DONE and FAILED.
		return state == State.WAITING || state == State.DOWNLOADING;
	}

	public final File getApk(String packageName) {
		// For example, package "com.x" maps to files/apk/com.x.apk in the app's internal storage,
		// which is also the file ApkProvider serves.
		return new File(new File(AppContext.getInstance().getContext().getFilesDir(), "apk"), packageName + ".apk");
	}

	public final void download(final YybAppDownloadFile file, final Listener listener) {
		synchronized (this) {
			// The state is set synchronously, so an isDownloading check right after this call
			// already sees WAITING before the posted setState runs.
			states.put(file.packageName, State.WAITING);
		}
		setState(file, State.WAITING, 0, null, listener);
		executor.execute(new Runnable() {
			@Override
			public void run() {
				File apk = getApk(file.packageName);
				// Writing to a separate ".part" file keeps a partial body from passing an exists()
				// check on getApk, such as DownloadPreChecker's.
				File part = new File(apk.getPath() + ".part");
				try {
					apk.getParentFile().mkdirs();
					HttpURLConnection connection = (HttpURLConnection) new URL(file.url).openConnection();
					if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
						throw new IOException("server answered " + connection.getResponseCode());
					}
					// This is -1 when the server sends no length; progress then stays 0 until DONE
					// reports 100.
					long length = connection.getContentLength();
					InputStream in = connection.getInputStream();
					FileOutputStream out = new FileOutputStream(part);
					byte[] buffer = new byte[8192];
					long done = 0;
					for (int n; (n = in.read(buffer)) > 0; ) {
						out.write(buffer, 0, n);
						done += n;
						// For example, 4096 of 8192 bytes gives 50. The product done*100 is taken
						// as a long so large files do not overflow. Each chunk posts one progress
						// event.
						setState(file, State.DOWNLOADING, length > 0 ? (int) (done * 100 / length) : 0, null, listener);
					}
					out.close();
					in.close();
					// renameTo signals failure by returning false rather than throwing, so the
					// failure is turned into an IOException to take the failure path.
					if (!part.renameTo(apk)) {
						throw new IOException("cannot write " + apk);
					}
					setState(file, State.DONE, 100, apk, listener);
				} catch (IOException e) {
					Logger.warn(TAG, "download of " + file.packageName + " failed: " + e);
					// Removes any partial file so the next attempt starts fresh.
					part.delete();
					setState(file, State.FAILED, 0, null, listener);
				}
			}
		});
	}

	private void setState(final YybAppDownloadFile file, final State state, final int percent, final File apk,
			final Listener listener) {
		// Posting to the main looper delivers state changes and callbacks on the UI thread in the
		// order they were made, whichever thread calls this.
		handler.post(new Runnable() {
			@Override
			public void run() {
				synchronized (QQDownloadManager.this) {
					states.put(file.packageName, state);
				}
				// The copy lets a listener add or remove listeners during its callback without
				// disturbing this loop; the per-call listener is told after the registered ones.
				List<Listener> told = new ArrayList<Listener>(listeners);
				if (listener != null) {
					told.add(listener);
				}
				// The installer is started before any listener hears onComplete.
				if (state == State.DONE) {
					install(apk);
				}
				for (Listener each : told) {
					if (state == State.DONE) {
						each.onComplete(file, apk);
					} else if (state == State.FAILED) {
						each.onFailed(file);
					} else {
						each.onProgress(file, percent);
					}
				}
			}
		});
	}

	/** Hands the APK to the system installer. */
	public final void install(File apk) {
		Context context = AppContext.getInstance().getContext();
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(ApkProvider.uriOf(context, apk), "application/vnd.android.package-archive");
		// NEW_TASK lets startActivity work from a context that is not an activity, and the read
		// grant lets the installer open the content URI through ApkProvider.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
		context.startActivity(intent);
	}
}
