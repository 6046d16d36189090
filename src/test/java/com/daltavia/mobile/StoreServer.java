package com.daltavia.mobile;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.preference.PreferenceManager;

import com.daltavia.mobile.app.AppContext;
import com.daltavia.mobile.qqdownload.QQDownloadManager;
import com.daltavia.mobile.qqdownload.YybAppDownloadFile;
import com.daltavia.mobile.superapp.logic.App;

import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.concurrent.Callable;

import server.AppStoreServer;

/**
 * The app-store server stand-in on a free port of this machine, with the app's setting pointed at
 * it.
 */
public final class StoreServer {
	private static AppStoreServer server;

	public static void start() throws Exception {
		if (server == null) {
			server = new AppStoreServer("stubs/server/catalog.json", 0);
			server.start();
		}
		pointAt("http://localhost:" + server.getPort() + "/");
	}

	public static void pointAt(String baseUrl) {
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putString(AppContext.SERVER_SETTING, baseUrl).commit();
	}

	/** Holds the download queue behind a download from a server that never answers, until closed. */
	public static ServerSocket holdDownloads() throws IOException {
		ServerSocket silent = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
		App app = new App();
		app.packageName = "com.example.silent";
		app.downloadUrl = "http://localhost:" + silent.getLocalPort() + "/";
		QQDownloadManager.getInstance().download(new YybAppDownloadFile(app), null);
		return silent;
	}

	/** Runs the main looper until the condition holds, for up to 10 s. */
	public static void await(Callable<Boolean> condition) throws Exception {
		for (int i = 0; i < 500 && !condition.call(); i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(condition.call());
	}
}
