/*
 * Tests the updates screen, which lists the installed packages the store server has updates for
 * and updates them through QQDownloadManager, showing progress in the text of one button. install
 * registers a package with a version code, open and awaitUpdates wait for the prompt to go and the
 * list to fill, and awaitButton waits on the button text, which changes only once the downloads
 * report back. The other tests cover the offline start, a failed check and a failed download, each
 * recovered through Retry or the connectivity broadcast.
 */
package com.daltavia.mobile.superapp.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.daltavia.mobile.StoreServer;
import com.daltavia.mobile.app.R;
import com.daltavia.mobile.qqdownload.QQDownloadManager;
import com.daltavia.mobile.superapp.logic.App;
import com.daltavia.mobile.ui.DaltaviaPromptsView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class UpdateAppAcTest {

	@Before
	public void startServer() throws Exception {
		StoreServer.start();
	}

	/**
	 * Registers a package with the given version code in the package manager, with applicationInfo
	 * filled and named too, so the screen finds it among the installed apps.
	 */
	private static void install(String packageName, int versionCode) {
		PackageInfo info = new PackageInfo();
		info.packageName = packageName;
		info.versionCode = versionCode;
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = packageName;
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
	}

	private static UpdateAppAc open(final int updates) throws Exception {
		return awaitUpdates(Robolectric.buildActivity(UpdateAppAc.class).setup().get(), updates);
	}

	/** Waits for the prompt to go and the list to hold the given number of updates. */
	private static UpdateAppAc awaitUpdates(final UpdateAppAc activity, final int updates) throws Exception {
		StoreServer.await(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// Both must hold, so a prompt still showing or a partly filled list keeps the wait
				// going.
				return activity.findViewById(com.daltavia.mobile.R.id.prompts_view).getVisibility() == View.GONE
						&& activity.adapter.getGroupCount() == updates;
			}
		});
		return activity;
	}

	private static void awaitButton(final UpdateAppAc activity, final int text) throws Exception {
		StoreServer.await(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return button(activity).getText().toString().equals(activity.getString(text));
			}
		});
	}

	private static Button button(UpdateAppAc activity) {
		return (Button) activity.findViewById(R.id.update_app_button);
	}

	@Test
	public void listsTheUpdatesAndUpdatesThemAll() throws Exception {
		install("com.example.flashlight", 1);
		install("com.example.chatnow", 2);
		// Calculator at version 12 gets no row, while Flashlight at 1 and Chat Now at 2 do, Chat
		// Now first.
		install("com.example.calculator", 12);
		UpdateAppAc activity = open(2);
		assertEquals("Chat Now", ((App) activity.adapter.getGroup(0)).name);
		assertEquals("Flashlight", ((App) activity.adapter.getGroup(1)).name);
		ListView list = (ListView) activity.findViewById(R.id.update_app_list);
		assertEquals("2 apps can be updated", ((TextView) list.findViewById(R.id.update_app_count)).getText().toString());
		awaitButton(activity, R.string.update_app_button_default);

		// The first row is under the refresh and count headers.
		list.performItemClick(null, 2, 0);
		awaitButton(activity, R.string.update_app_selected);
		list.performItemClick(null, 2, 0);
		awaitButton(activity, R.string.update_app_button_default);

		// With downloads held, the click shows the waiting text at once; after release both apps
		// download and the button returns to its default text, while Calculator, with no update,
		// gets no apk.
		java.net.ServerSocket held = StoreServer.holdDownloads();
		button(activity).performClick();
		assertEquals(activity.getString(R.string.update_app_waiting), button(activity).getText().toString());
		held.close();
		awaitButton(activity, R.string.update_app_button_default);
		QQDownloadManager manager = QQDownloadManager.getInstance();
		assertEquals(2304, manager.getApk("com.example.chatnow").length());
		assertEquals(2112, manager.getApk("com.example.flashlight").length());
		assertFalse(manager.getApk("com.example.calculator").exists());
	}

	@Test
	public void failedUpdatesAreRetried() throws Exception {
		install("com.example.voicecall", 1);
		UpdateAppAc activity = open(1);
		App app = (App) activity.adapter.getGroup(0);
		String url = app.downloadUrl;
		// The App in the adapter is the one the button downloads, so pointing its URL at a failing
		// address makes the update fail and shows the retry text; restoring the URL lets the
		// second click finish.
		app.downloadUrl = "http://localhost:1/apk/" + app.packageName;
		button(activity).performClick();
		awaitButton(activity, R.string.update_app_retry);
		app.downloadUrl = url;
		button(activity).performClick();
		awaitButton(activity, R.string.update_app_button_default);
		assertEquals(QQDownloadManager.State.DONE, QQDownloadManager.getInstance().getState(app.packageName));
	}

	@Test
	public void emptyAndOffline() throws Exception {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo online = cm.getActiveNetworkInfo();
		shadowOf(cm).setActiveNetworkInfo(null);
		// With no packages registered by the test and no network, the screen shows the no-network
		// prompt; restoring the network and sending the connectivity broadcast runs the check,
		// which finds nothing and shows the empty layout in place of the prompt and the list.
		final UpdateAppAc activity = Robolectric.buildActivity(UpdateAppAc.class).setup().get();
		DaltaviaPromptsView prompts = (DaltaviaPromptsView) activity.findViewById(com.daltavia.mobile.R.id.prompts_view);
		assertEquals(DaltaviaPromptsView.STATE_NO_NETWORK, prompts.getState());

		shadowOf(cm).setActiveNetworkInfo(online);
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		StoreServer.await(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return activity.findViewById(R.id.update_app_empty_layout).getVisibility() == View.VISIBLE;
			}
		});
		assertEquals(View.GONE, prompts.getVisibility());
		assertEquals(View.GONE, activity.findViewById(R.id.update_app_list_container).getVisibility());
	}

	@Test
	public void failedChecksAreNotUpToDateAndAreAskedAgain() throws Exception {
		install("com.example.flashlight", 1);
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo online = cm.getActiveNetworkInfo();
		shadowOf(cm).setActiveNetworkInfo(null);
		// Both the network and the store address fail before the screen starts.
		StoreServer.pointAt("http://localhost:1/");
		final UpdateAppAc activity = Robolectric.buildActivity(UpdateAppAc.class).setup().get();
		final DaltaviaPromptsView prompts = (DaltaviaPromptsView) activity.findViewById(com.daltavia.mobile.R.id.prompts_view);
		// The start's check fails without a network: the no-network prompt stays.
		Thread.sleep(500);
		// Idling the main looper runs whatever the start left queued on the main thread, so the
		// asserts below see where it settled.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(DaltaviaPromptsView.STATE_NO_NETWORK, prompts.getState());
		// A failed check does not count as having no updates, so the empty layout stays hidden.
		assertEquals(View.GONE, activity.findViewById(R.id.update_app_empty_layout).getVisibility());

		// Online with the server down, Retry asks again and shows the error.
		shadowOf(cm).setActiveNetworkInfo(online);
		prompts.findViewById(com.daltavia.mobile.R.id.prompts_retry).performClick();
		StoreServer.await(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return prompts.getState() == DaltaviaPromptsView.STATE_ERROR;
			}
		});
		StoreServer.start();
		prompts.findViewById(com.daltavia.mobile.R.id.prompts_retry).performClick();
		awaitUpdates(activity, 1);
		ListView list = (ListView) activity.findViewById(R.id.update_app_list);
		// The count header gives the number of updates, here 1 for Flashlight.
		assertEquals("1 apps can be updated", ((TextView) list.findViewById(R.id.update_app_count)).getText().toString());

		// Refresh asks again for the apps installed now.
		install("com.example.chatnow", 2);
		// Clicking the view at adapter position 1 starts the refresh; the newly installed Chat Now
		// at version 2 then brings the count to 2.
		list.getAdapter().getView(1, null, list).performClick();
		awaitUpdates(activity, 2);
		assertEquals("2 apps can be updated", ((TextView) list.findViewById(R.id.update_app_count)).getText().toString());
	}
}
