/*
 * Checks the software and game category grids against the store server: each loads two categories,
 * and tapping one starts the app list for that category, which is then opened through
 * AppListAcTest.open with the tapped intent's own extras. The offline test covers the no-network
 * prompt and its Retry, then a failed load recovered once the server is started again.
 */
package com.daltavia.mobile.superapp.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.GridView;

import com.daltavia.mobile.StoreServer;
import com.daltavia.mobile.ui.DaltaviaPromptsView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class CategoryAcTest {

	@Before
	public void startServer() throws Exception {
		StoreServer.start();
	}

	/**
	 * The adapter null check covers the time before the grid gets one; the wait ends only when it
	 * holds exactly count items.
	 */
	private static void awaitGrid(final GridView grid, final int count) throws Exception {
		StoreServer.await(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return grid.getAdapter() != null && grid.getAdapter().getCount() == count;
			}
		});
	}

	/** Taps the category at position and opens the app list it leads to. */
	private static AppListAc openCategory(GridView grid, int position) throws Exception {
		// Clicks with no view, using the position as the id; the started intent must ask for
		// content 10, and its category_id (read as -1 when absent) and title are passed on to a
		// real AppListAc.
		grid.performItemClick(null, position, position);
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(10, intent.getIntExtra("applist_content", 0));
		return AppListAcTest.open(10, intent.getLongExtra("category_id", -1), intent.getStringExtra("title"));
	}

	@Test
	public void softCategoriesOpenTheirApps() throws Exception {
		SoftCategoryAc activity = Robolectric.buildActivity(SoftCategoryAc.class).setup().get();
		awaitGrid(activity.gridView, 2);
		assertEquals("Social", activity.categories.get(1).name);
		// The count shown on a category matches the apps its list then holds, 3 for Social.
		assertEquals(3, activity.categories.get(1).count);
		AppListAc list = openCategory(activity.gridView, 1);
		assertEquals("Social", ((android.widget.TextView) list.findViewById(com.daltavia.mobile.R.id.header_title)).getText().toString());
		assertEquals(3, AppListAcTest.appCount(list));
		assertEquals("Chat Now", ((com.daltavia.mobile.superapp.logic.App) list.adapter.getChild(0, 0)).name);
	}

	@Test
	public void gameCategoriesOpenTheirApps() throws Exception {
		GameCategoryAc activity = Robolectric.buildActivity(GameCategoryAc.class).setup().get();
		awaitGrid(activity.gridView, 2);
		assertEquals("Puzzle", activity.categories.get(0).name);
		AppListAc list = openCategory(activity.gridView, 0);
		assertEquals(activity.categories.get(0).count, AppListAcTest.appCount(list));
		assertEquals("Block Drop", ((com.daltavia.mobile.superapp.logic.App) list.adapter.getChild(0, 0)).name);
	}

	@Test
	public void offlineAndFailedLoadsRetry() throws Exception {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo online = cm.getActiveNetworkInfo();
		shadowOf(cm).setActiveNetworkInfo(null);
		SoftCategoryAc soft = Robolectric.buildActivity(SoftCategoryAc.class).setup().get();
		assertEquals(DaltaviaPromptsView.STATE_NO_NETWORK, soft.promptsView.getState());
		// Retry with no network keeps the no-network prompt; once the saved network is restored,
		// Retry loads the grid.
		soft.findViewById(com.daltavia.mobile.R.id.prompts_retry).performClick();
		assertEquals(DaltaviaPromptsView.STATE_NO_NETWORK, soft.promptsView.getState());
		shadowOf(cm).setActiveNetworkInfo(online);
		soft.findViewById(com.daltavia.mobile.R.id.prompts_retry).performClick();
		awaitGrid(soft.gridView, 2);

		// With the store pointed at a failing address the game grid ends in the error state; after
		// start, Retry fills it.
		StoreServer.pointAt("http://localhost:1/");
		final GameCategoryAc game = Robolectric.buildActivity(GameCategoryAc.class).setup().get();
		StoreServer.await(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return game.promptsView.getState() == DaltaviaPromptsView.STATE_ERROR;
			}
		});
		StoreServer.start();
		game.findViewById(com.daltavia.mobile.R.id.prompts_retry).performClick();
		awaitGrid(game.gridView, 2);
	}
}
