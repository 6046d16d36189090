/*
 * Drives the market app screen against the local store server, checking its rows, its count of
 * updatable apps, where taps lead, and its offline and empty-catalog prompts. open builds the
 * screen and runs the main looper until loading has ended. awaitCount polls the shown count text
 * until it matches.
 */
package com.daltavia.mobile.marketapp.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.TextView;

import com.daltavia.mobile.StoreServer;
import com.daltavia.mobile.app.R;
import com.daltavia.mobile.magicbox.ui.MagicBoxAppDetailAc;
import com.daltavia.mobile.managers.ModuleManager;
import com.daltavia.mobile.modules.ModuleEventSource;
import com.daltavia.mobile.superapp.ui.UpdateAppAc;
import com.daltavia.mobile.ui.DaltaviaPromptsView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.Callable;

import server.AppStoreServer;

@RunWith(RobolectricTestRunner.class)
public class MarketAppManagerAcTest {

	/**
	 * Runs before each test. The server is kept between tests, but the setting is pointed at it
	 * again each time, which matters after a test has pointed it at another server.
	 */
	@Before
	public void startServer() throws Exception {
		StoreServer.start();
	}

	private static MarketAppManagerAc open() throws Exception {
		final MarketAppManagerAc ac = Robolectric.buildActivity(MarketAppManagerAc.class).setup().get();
		// Loading counts as over once the prompts view is gone or shows the error state; await
		// fails the test after about 10 s otherwise.
		StoreServer.await(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return ac.promptsView.getVisibility() == View.GONE || ac.promptsView.getState() == DaltaviaPromptsView.STATE_ERROR;
			}
		});
		return ac;
	}

	private static String countText(MarketAppManagerAc ac) {
		return ((TextView) ac.findViewById(R.id.app_count_text)).getText().toString();
	}

	/**
	 * Registers an installed package with the shadow package manager; only its name and version
	 * code are set.
	 */
	private static void install(String packageName, int versionCode) {
		PackageInfo info = new PackageInfo();
		info.packageName = packageName;
		info.versionCode = versionCode;
		info.applicationInfo = new ApplicationInfo();
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
	}

	private static void awaitCount(final MarketAppManagerAc ac, final String text) throws Exception {
		StoreServer.await(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return countText(ac).equals(text);
			}
		});
	}

	@Test
	public void showsTheMarketAppsAndOpensOne() throws Exception {
		// Installs two apps before the screen opens, so the update check made on opening sees
		// them; one of them is expected to count as updatable.
		install("com.example.flashlight", 1);
		install("com.example.calculator", 12);
		MarketAppManagerAc ac = open();
		// The rows come from the server's catalog; six are expected.
		assertEquals(6, ac.listView.getAdapter().getCount());
		// The updates are asked for when the screen opens.
		awaitCount(ac, "1 apps can be updated");

		// Clicks adapter position 2 without a row view; the detail screen built from the started
		// intent is checked to show the name of that app.
		ac.listView.performItemClick(null, 2, 0);
		Intent detail = shadowOf(ac).getNextStartedActivity();
		assertEquals(MagicBoxAppDetailAc.class.getName(), detail.getComponent().getClassName());
		MagicBoxAppDetailAc detailAc = Robolectric.buildActivity(MagicBoxAppDetailAc.class, detail).setup().get();
		assertEquals("Chat Now", ((TextView) detailAc.findViewById(R.id.detail_name)).getText().toString());

		// Installing a third app at version 1 and refreshing the module event source makes the
		// screen count again, this time reaching two.
		install("com.example.chatnow", 1);
		ModuleManager.getInstance().getModule(ModuleEventSource.class).refresh();
		awaitCount(ac, "2 apps can be updated");

		// The top layout leads to the update screen; the bottom layout leads to the new app
		// manager, checked by its class name as a string.
		ac.findViewById(R.id.top_layout).performClick();
		assertEquals(UpdateAppAc.class.getName(), shadowOf(ac).getNextStartedActivity().getComponent().getClassName());
		ac.findViewById(R.id.bottom_layout).performClick();
		assertEquals("com.daltavia.mobile.superapp.ui.NewAppManagerAc",
				shadowOf(ac).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void offlineAndEmptyCategoryPrompts() throws Exception {
		// Keeps the active network so it can be restored; with no network the screen shows the
		// no-network prompt straight after setup, without any wait.
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo online = cm.getActiveNetworkInfo();
		shadowOf(cm).setActiveNetworkInfo(null);
		MarketAppManagerAc offline = Robolectric.buildActivity(MarketAppManagerAc.class).setup().get();
		assertEquals(DaltaviaPromptsView.STATE_NO_NETWORK, offline.promptsView.getState());
		// Restores the network before the next screen is opened.
		shadowOf(cm).setActiveNetworkInfo(online);

		// Writes a catalog that has a market but no apps and serves it from a second server on a
		// free port; open's wait then ends on the error prompt.
		File catalog = File.createTempFile("empty", ".json");
		Files.write(catalog.toPath(), "{\"market\": {\"id\": 7, \"name\": \"Market picks\"}, \"apps\": []}".getBytes("UTF-8"));
		AppStoreServer empty = new AppStoreServer(catalog.getPath(), 0);
		empty.start();
		StoreServer.pointAt("http://localhost:" + empty.getPort() + "/");
		final MarketAppManagerAc ac = open();
		assertEquals(DaltaviaPromptsView.STATE_ERROR, ac.promptsView.getState());
		// The empty server is stopped so that the retry below cannot reach it.
		empty.stop();

		// start reuses the first server and points the setting back at it, so retry loads the full
		// catalog; the wait ends once the adapter exists and has six rows.
		StoreServer.start();
		// The retry button's id comes from the other R class, com.daltavia.mobile.R.
		ac.findViewById(com.daltavia.mobile.R.id.prompts_retry).performClick();
		StoreServer.await(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return ac.listView.getAdapter() != null && ac.listView.getAdapter().getCount() == 6;
			}
		});
	}
}
