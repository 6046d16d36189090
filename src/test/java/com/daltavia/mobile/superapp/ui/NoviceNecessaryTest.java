/*
 * Tests the novice screen that offers a list of apps to download. Every app handed in starts
 * selected, tapping tiles toggles them, and the install button is enabled with apps selected and
 * disabled with none. Install finishes the screen and downloads the selected apps through
 * QQDownloadManager, and each finished apk starts a VIEW intent. DownloadPreChecker is tested on
 * its own for the offline, already-downloading and already-downloaded cases.
 */
package com.daltavia.mobile.superapp.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.GridView;

import com.daltavia.mobile.StoreServer;
import com.daltavia.mobile.app.AppContext;
import com.daltavia.mobile.app.R;
import com.daltavia.mobile.qqdownload.DownloadPreChecker;
import com.daltavia.mobile.qqdownload.QQDownloadManager;
import com.daltavia.mobile.qqdownload.YybAppDownloadFile;
import com.daltavia.mobile.superapp.logic.App;
import com.daltavia.mobile.utils.PrefUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class NoviceNecessaryTest {
	/**
	 * The store address read in startServer; app() builds each download URL under its apk/ path.
	 */
	private String baseUrl;

	@Before
	public void startServer() throws Exception {
		StoreServer.start();
		// Read after StoreServer.start from the default shared preferences file, named after the
		// package with _preferences, under AppContext.SERVER_SETTING.
		baseUrl = AppContext.getInstance().getContext().getSharedPreferences(
				RuntimeEnvironment.getApplication().getPackageName() + "_preferences", 0)
				.getString(AppContext.SERVER_SETTING, null);
	}

	private App app(String name, String packageName) {
		App app = new App();
		app.name = name;
		app.packageName = packageName;
		app.downloadUrl = baseUrl + "apk/" + packageName;
		return app;
	}

	private static void awaitApk(final String packageName) throws Exception {
		StoreServer.await(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return QQDownloadManager.getInstance().getState(packageName) == QQDownloadManager.State.DONE;
			}
		});
	}

	@Test
	public void installDownloadsTheSelectedApps() throws Exception {
		ArrayList<App> apps = new ArrayList<App>();
		apps.add(app("Flashlight", "com.example.flashlight"));
		apps.add(app("Calculator", "com.example.calculator"));
		apps.add(app("Chat Now", "com.example.chatnow"));
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), NoviceNecessary.class)
				.putParcelableArrayListExtra(NoviceNecessary.EXTRA_APP_LIST, apps);
		NoviceNecessary activity = Robolectric.buildActivity(NoviceNecessary.class, intent).setup().get();
		GridView grid = (GridView) activity.findViewById(R.id.novice_app_grid);
		// Opening the screen selects all three apps, enables install and sets NOVICE_NECESSARY,
		// the flag NewAppManagerAc checks before starting this screen.
		assertEquals(3, activity.adapter.getSelected().size());
		assertTrue(activity.findViewById(R.id.novice_install_button).isEnabled());
		assertTrue(PrefUtils.getBoolean("NOVICE_NECESSARY"));

		// Views fresh from getView act on the same adapter selection: tapping each once clears all
		// three and disables install, and tapping tiles 0 and 2 selects Flashlight and Chat Now
		// again.
		for (int i = 0; i < 3; i++) {
			grid.getAdapter().getView(i, null, grid).performClick();
		}
		assertFalse(activity.findViewById(R.id.novice_install_button).isEnabled());
		grid.getAdapter().getView(0, null, grid).performClick();
		grid.getAdapter().getView(2, null, grid).performClick();
		assertTrue(activity.findViewById(R.id.novice_install_button).isEnabled());

		activity.findViewById(R.id.novice_install_button).performClick();
		assertTrue(activity.isFinishing());
		awaitApk("com.example.flashlight");
		awaitApk("com.example.chatnow");
		QQDownloadManager manager = QQDownloadManager.getInstance();
		// The served apks are 2112 bytes for Flashlight and 2304 for Chat Now; Calculator,
		// deselected, has no file.
		assertEquals(2112, manager.getApk("com.example.flashlight").length());
		assertEquals(2304, manager.getApk("com.example.chatnow").length());
		assertFalse(manager.getApk("com.example.calculator").exists());
		java.util.Set<String> installed = new java.util.HashSet<String>();
		// Drains the started-activity queue until it is empty; each entry must be a VIEW intent,
		// and the data URIs go into a set so the order in which downloads finish does not matter.
		for (Intent install; (install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
			assertEquals(Intent.ACTION_VIEW, install.getAction());
			installed.add(install.getData().toString());
		}
		assertEquals(new java.util.HashSet<String>(java.util.Arrays.asList("content://com.daltavia.mobile.apk/com.example.flashlight.apk",
				"content://com.daltavia.mobile.apk/com.example.chatnow.apk")), installed);
	}

	@Test
	public void closesAndOpensWithoutAList() {
		// Without the app list extra the grid is empty and install stays disabled; close still
		// finishes.
		NoviceNecessary activity = Robolectric.buildActivity(NoviceNecessary.class).setup().get();
		assertEquals(0, ((GridView) activity.findViewById(R.id.novice_app_grid)).getAdapter().getCount());
		assertFalse(activity.findViewById(R.id.novice_install_button).isEnabled());
		activity.findViewById(R.id.novice_close_button).performClick();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void preCheckRefusesOfflineRunningAndDownloadedApps() throws Exception {
		NoviceNecessary activity = Robolectric.buildActivity(NoviceNecessary.class).setup().get();
		YybAppDownloadFile file = new YybAppDownloadFile(app("Calculator", "com.example.calculator"));
		final File[] handed = new File[1];
		// Only onComplete records anything: it keeps the apk the checker hands over.
		QQDownloadManager.Listener listener = new QQDownloadManager.Listener() {
			public void onProgress(YybAppDownloadFile f, int percent) {
			}

			public void onComplete(YybAppDownloadFile f, File apk) {
				handed[0] = apk;
			}

			public void onFailed(YybAppDownloadFile f) {
			}
		};
		ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo online = cm.getActiveNetworkInfo();
		shadowOf(cm).setActiveNetworkInfo(null);
		// Offline, check refuses and shows network_unavailable; online it lets the download go
		// ahead.
		assertFalse(DownloadPreChecker.check(activity, file, listener));
		assertEquals(activity.getString(R.string.network_unavailable), ShadowToast.getTextOfLatestToast());
		shadowOf(cm).setActiveNetworkInfo(online);

		assertTrue(DownloadPreChecker.check(activity, file, listener));
		// The held socket keeps the download from finishing until it is closed, so check sees it
		// in progress, refuses and toasts the app's name.
		java.net.ServerSocket held = StoreServer.holdDownloads();
		QQDownloadManager.getInstance().download(file, null);
		assertFalse(DownloadPreChecker.check(activity, file, listener));
		assertEquals("Calculator is downloading", ShadowToast.getTextOfLatestToast());
		held.close();
		awaitApk("com.example.calculator");

		// Once the apk exists, check refuses again and has already handed the existing file to the
		// listener's onComplete when it returns.
		assertFalse(DownloadPreChecker.check(activity, file, listener));
		assertEquals(QQDownloadManager.getInstance().getApk("com.example.calculator"), handed[0]);
	}
}
