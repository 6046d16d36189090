/*
 * Tests the tabbed app manager screen, whose home, game and app tabs each hold a
 * TabListHelper-backed list loaded from the store server in pages. open builds the screen and
 * waits out its delayed start, awaitApps waits first for the helper's app count and then for the
 * rows to be laid out, and tabs are switched through tabLayout. The NOVICE_NECESSARY preference
 * decides whether the screen also starts NoviceNecessary, so tests that do not look at that popup
 * set it first.
 */
package com.daltavia.mobile.superapp.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.ExpandableListView;

import com.daltavia.mobile.StoreServer;
import com.daltavia.mobile.app.R;
import com.daltavia.mobile.superapp.logic.App;
import com.daltavia.mobile.ui.DaltaviaPromptsView;
import com.daltavia.mobile.ui.HomeActivity;
import com.daltavia.mobile.utils.PrefUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.concurrent.Callable;

/**
 * The 2000dp height lets each tab list lay out all the rows awaitApps waits for.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class NewAppManagerAcTest {

	@Before
	public void startServer() throws Exception {
		StoreServer.start();
	}

	private static int apps(TabListHelper helper) {
		int count = 0;
		for (int i = 0; i < helper.getGroupCount(); i++) {
			count += helper.getChildrenCount(i);
		}
		return count;
	}

	/** Waits for the tab's list to hold the given number of apps, and to lay all of them out on the screen. */
	private static void awaitApps(NewAppManagerAc activity, int listId, final int count) throws Exception {
		ExpandableListView list = (ExpandableListView) activity.findViewById(listId);
		// The list's adapter is the TabListHelper, so its group and child counts are the tab's
		// apps.
		final TabListHelper helper = (TabListHelper) list.getExpandableListAdapter();
		StoreServer.await(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return apps(helper) == count;
			}
		});
		AppListAcTest.awaitRows(list, count);
	}

	/** Opens the screen and lets its start (the tab it selects after a moment) end. */
	private static NewAppManagerAc open(Intent intent) throws Exception {
		NewAppManagerAc activity = Robolectric.buildActivity(NewAppManagerAc.class, intent).setup().get();
		// The sleep lets the delayed tab selection come due; the await's condition is true at
		// once, so it adds no wait beyond StoreServer.await's first pass.
		Thread.sleep(300);
		StoreServer.await(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return true;
			}
		});
		return activity;
	}

	@Test
	public void loadsTheTabsPageByPage() throws Exception {
		// With the flag set, as NoviceNecessary leaves it, the screen starts no novice popup.
		PrefUtils.putBoolean("NOVICE_NECESSARY", true);
		NewAppManagerAc activity = open(null);
		// The home tab grows to 5, 10 and then 12 apps over two more loads; the game and app tabs
		// get their first 5 when selected.
		awaitApps(activity, R.id.home_list, 5);
		activity.onLoadMore();
		awaitApps(activity, R.id.home_list, 10);
		activity.onLoadMore();
		awaitApps(activity, R.id.home_list, 12);

		activity.tabLayout.selectTab(1);
		awaitApps(activity, R.id.game_list, 5);
		assertEquals(View.VISIBLE, activity.tabLayout.getChildAt(2).getVisibility());
		assertEquals(View.GONE, activity.tabLayout.getChildAt(1).getVisibility());
		activity.tabLayout.selectTab(2);
		awaitApps(activity, R.id.app_list, 5);
		// Going back to the game tab keeps its 5 apps rather than adding another page.
		activity.tabLayout.selectTab(1);
		assertEquals(5, apps(activity.gameTabHelper));

		// Group 0, child 1 of the app tab is Calculator, passed to the detail screen under
		// APP_KEY.
		activity.childClickListener.onChildClick((ExpandableListView) activity.findViewById(R.id.app_list),
				null, 0, 1, 0);
		Intent detail = shadowOf(activity).getNextStartedActivity();
		assertEquals(AppDetailAc.class.getName(), detail.getComponent().getClassName());
		assertEquals("Calculator", ((App) detail.getParcelableExtra("APP_KEY")).name);
	}

	@Test
	public void entriesOpenTheirScreensAndTheNovicePopupOpensOnce() throws Exception {
		// With a flashlight package installed and the flag left unset, the screen starts
		// NoviceNecessary by itself with 5 apps, Calculator first.
		PackageInfo installed = new PackageInfo();
		installed.packageName = "com.example.flashlight";
		installed.applicationInfo = new ApplicationInfo();
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(installed);
		NewAppManagerAc activity = open(null);
		final NewAppManagerAc started = activity;
		StoreServer.await(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return shadowOf(started).peekNextStartedActivity() != null;
			}
		});
		Intent novice = shadowOf(activity).getNextStartedActivity();
		assertEquals(NoviceNecessary.class.getName(), novice.getComponent().getClassName());
		ArrayList<App> apps = novice.getParcelableArrayListExtra(NoviceNecessary.EXTRA_APP_LIST);
		assertEquals(5, apps.size());
		assertEquals("Calculator", apps.get(0).name);

		// Each row holds a view to click, the activity it must start and the applist_content it
		// must carry, where 0 means the intent has no such extra, as for the two category screens;
		// top_entry and rank_entry are found inside the parents of the category entries.
		Object[][] entries = {{activity.appCategoryEntry, AppListAc.class, 2}, {activity.appTopEntry, AppListAc.class, 3},
				{((View) activity.appCategoryEntry.getParent()).findViewById(R.id.top_entry), SoftCategoryAc.class, 0}, {activity.gameCategoryEntry, AppListAc.class, 8},
				{activity.gameTopEntry, GameCategoryAc.class, 0},
				{((View) activity.gameCategoryEntry.getParent()).findViewById(R.id.rank_entry), AppListAc.class, 4}, {activity.findViewById(R.id.home_banner_layout), AppListAc.class, 3},
				{activity.findViewById(R.id.home_second_layout), AppListAc.class, 8}};
		for (Object[] entry : entries) {
			((View) entry[0]).performClick();
			Intent intent = shadowOf(activity).getNextStartedActivity();
			assertEquals(((Class<?>) entry[1]).getName(), intent.getComponent().getClassName());
			assertEquals(entry[2], intent.getIntExtra("applist_content", 0));
		}

		// Running NoviceNecessary once sets the flag, so opening the screen again starts nothing.
		Robolectric.buildActivity(NoviceNecessary.class, novice).setup();
		open(null);
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}

	@Test
	public void opensOnTheAskedTabAndLeadsHomeFromTheNotification() throws Exception {
		PrefUtils.putBoolean("NOVICE_NECESSARY", true);
		// The notification action with app_tab_index GAME opens on the game tab, tabPage 1, and
		// finishing the screen then starts HomeActivity with the from-firstac extra set.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewAppManagerAc.class)
				.setAction("daltavia.intent.action.notification.startac").putExtra("app_tab_index", "GAME");
		NewAppManagerAc activity = open(intent);
		awaitApps(activity, R.id.game_list, 5);
		assertEquals(1, activity.tabPage);
		assertEquals(View.VISIBLE, activity.tabLayout.getChildAt(2).getVisibility());

		activity.finish();
		Intent home = shadowOf(activity).getNextStartedActivity();
		assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
		assertTrue(home.getBooleanExtra("daltavia.intent.extra.from.firstac", false));
	}

	@Test
	public void offlineAndFailedTabsRetry() throws Exception {
		PrefUtils.putBoolean("NOVICE_NECESSARY", true);
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo online = cm.getActiveNetworkInfo();
		shadowOf(cm).setActiveNetworkInfo(null);
		NewAppManagerAc activity = open(null);
		// The home tab has its own prompt view; Retry inside it, after the network is restored,
		// loads the home list.
		DaltaviaPromptsView home = (DaltaviaPromptsView) activity.findViewById(R.id.home_prompts);
		assertEquals(DaltaviaPromptsView.STATE_NO_NETWORK, home.getState());
		shadowOf(cm).setActiveNetworkInfo(online);
		activity.findViewById(R.id.home_prompts).findViewById(com.daltavia.mobile.R.id.prompts_retry).performClick();
		awaitApps(activity, R.id.home_list, 5);

		// The failing store address only reaches the app tab, which loads when selected here, so
		// its prompt turns to the error state until the server is back and Retry is clicked.
		StoreServer.pointAt("http://localhost:1/");
		activity.tabLayout.selectTab(2);
		final DaltaviaPromptsView app = (DaltaviaPromptsView) activity.findViewById(R.id.app_prompts);
		StoreServer.await(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return app.getState() == DaltaviaPromptsView.STATE_ERROR;
			}
		});
		StoreServer.start();
		app.findViewById(com.daltavia.mobile.R.id.prompts_retry).performClick();
		awaitApps(activity, R.id.app_list, 5);
	}
}
