/*
 * Drives the app list activity against the local store server: it opens lists by content code,
 * optional category and title, pages through them by scrolling to the end, checks the banner and
 * page id each content reports, and covers the failed, empty and offline states and their Retry.
 * open is shared with CategoryAcTest; appCount reads the apps the adapter holds while rowsOnScreen
 * counts the rows actually laid out, so a test waits for data and then for layout.
 */
package com.daltavia.mobile.superapp.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.daltavia.mobile.StoreServer;
import com.daltavia.mobile.app.R;
import com.daltavia.mobile.superapp.logic.App;
import com.daltavia.mobile.ui.DaltaviaPromptsView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

/**
 * The 2000dp screen height gives the list room to lay out every row these tests count.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class AppListAcTest {

	@Before
	public void startServer() throws Exception {
		StoreServer.start();
	}

	/**
	 * Adds category_id only for an id of zero or more, so -1 means no category; the activity is
	 * started through setup and this returns once its first load has ended.
	 */
	static AppListAc open(int content, long categoryId, String title) throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), AppListAc.class)
				.putExtra("applist_content", content).putExtra("title", title);
		if (categoryId >= 0) {
			intent.putExtra("category_id", categoryId);
		}
		final AppListAc activity = Robolectric.buildActivity(AppListAc.class, intent).setup().get();
		StoreServer.await(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return !activity.loading;
			}
		});
		return activity;
	}

	/**
	 * Sums the children of every group, so group rows themselves are not counted; a list with no
	 * groups gives 0.
	 */
	static int appCount(AppListAc activity) {
		int count = 0;
		for (int i = 0; i < activity.adapter.getGroupCount(); i++) {
			count += activity.adapter.getChildrenCount(i);
		}
		return count;
	}

	/** The app rows the list has laid out on the screen. */
	static int rowsOnScreen(ExpandableListView list) {
		int rows = 0;
		for (int i = 0; i < list.getChildCount(); i++) {
			// Any laid-out child without an app_name view is skipped.
			if (list.getChildAt(i).findViewById(R.id.app_name) != null) {
				rows++;
			}
		}
		return rows;
	}

	/** Waits for the list to lay out the given number of app rows. */
	static void awaitRows(final ExpandableListView list, final int rows) throws Exception {
		StoreServer.await(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return rowsOnScreen(list) == rows;
			}
		});
	}

	/** Scrolls to the end of the list, where the footer loads more. */
	static void scrollToEnd(AppListAc activity) {
		// Selects the last position, then measures and lays the list out at exactly 480 by 800
		// pixels so the selection takes effect without a real frame, and reports an idle scroll
		// state to the list itself; listsPageByPageAndOpensAnApp sees loading turn true right
		// after this.
		activity.listView.setSelection(activity.listView.getCount() - 1);
		activity.listView.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		activity.listView.layout(0, 0, 480, 800);
		activity.listView.onScrollStateChanged(activity.listView, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
	}

	@Test
	public void listsPageByPageAndOpensAnApp() throws Exception {
		final AppListAc activity = open(3, -1, "Essentials");
		// Content 3 comes in pages: 5 apps at first, 7 after one more load, and a scroll past the
		// last page leaves loading false.
		assertEquals(5, appCount(activity));
		awaitRows(activity.listView, 5);
		assertEquals(0, activity.listState);
		assertEquals(DaltaviaPromptsView.STATE_NONE, activity.promptsView.getState());
		scrollToEnd(activity);
		assertTrue(activity.loading);
		StoreServer.await(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return !activity.loading;
			}
		});
		assertEquals(7, appCount(activity));
		awaitRows(activity.listView, 7);
		// The last page is in: no more loads.
		scrollToEnd(activity);
		assertTrue(!activity.loading);

		// Group 1, child 1 is Weather Hub; the started intent carries it under APP_KEY, and
		// building AppDetailAc from that same intent shows its package name.
		activity.onChildClick(activity.listView, null, 1, 1, 0);
		Intent detail = shadowOf(activity).getNextStartedActivity();
		assertEquals(AppDetailAc.class.getName(), detail.getComponent().getClassName());
		App app = detail.getParcelableExtra("APP_KEY");
		assertEquals("Weather Hub", app.name);
		AppDetailAc detailAc = Robolectric.buildActivity(AppDetailAc.class, detail).setup().get();
		assertEquals("com.example.weatherhub", ((TextView) detailAc.findViewById(R.id.detail_package)).getText().toString());
	}

	@Test
	public void eachContentListsItsAppsAndReportsItsRefer() throws Exception {
		// The last column is the ad slot of the banner on the list's first row; a category of no known kind has none.
		Object[][] contents = {{3, -1L, "Flashlight", 105, "Ad slot 6"}, {4, -1L, "Flashlight", 107, "Ad slot 8"},
				{8, -1L, "Calculator", 106, "Ad slot 7"}, {2, -1L, "Flashlight", 104, "Ad slot 5"}, {10, 12L, "Speed Lane", 108, null}};
		// Each row holds the content code, the category id (-1 for none), the first app's name,
		// the page id the adapter reports and the banner text; a null text matches a first row
		// that is not a TextView.
		for (Object[] content : contents) {
			AppListAc activity = open((Integer) content[0], (Long) content[1], "List");
			assertEquals(content[2], ((App) activity.adapter.getChild(0, 0)).name);
			assertEquals(content[3], activity.adapter.getPageId());
			View first = activity.listView.getChildAt(0);
			assertEquals(content[4], first instanceof TextView ? ((TextView) first).getText().toString() : null);
		}
		// The category list of Racing holds its three apps, on one page.
		assertEquals(3, appCount(open(10, 12L, "Racing")));
	}

	@Test
	public void listStatesAndTheOfflinePrompt() throws Exception {
		// Category 99 settles in list state 2, apart from the 0 of a loaded list and the 1 of a
		// failed one asserted below.
		assertEquals(2, open(10, 99L, "Nothing").listState);

		// The store address set here makes the load fail, as the error state shows; start points
		// back at the working server so Retry fills the list with 5 apps.
		StoreServer.pointAt("http://localhost:1/");
		AppListAc failed = open(4, -1, "Hot");
		assertEquals(1, failed.listState);
		assertEquals(DaltaviaPromptsView.STATE_ERROR, failed.promptsView.getState());
		StoreServer.start();
		failed.findViewById(com.daltavia.mobile.R.id.prompts_retry).performClick();
		StoreServer.await(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return appCount(failed) == 5;
			}
		});
		assertEquals(0, failed.listState);

		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// The active network is saved so it can be restored; with it cleared, both lists below
		// open offline.
		android.net.NetworkInfo online = cm.getActiveNetworkInfo();
		shadowOf(cm).setActiveNetworkInfo(null);
		final AppListAc offline = open(8, -1, "Latest");
		final AppListAc reconnected = open(4, -1, "Hot");
		assertEquals(DaltaviaPromptsView.STATE_NO_NETWORK, offline.promptsView.getState());
		// Loading more while offline shows the network_unavailable toast, and Retry without a
		// network keeps the no-network prompt.
		offline.onLoadMore();
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.network_unavailable), ShadowToast.getTextOfLatestToast());
		View retry = offline.findViewById(com.daltavia.mobile.R.id.prompts_retry);
		retry.performClick();
		assertEquals(DaltaviaPromptsView.STATE_NO_NETWORK, offline.promptsView.getState());

		// Retry loads the list once the network is up; so does the network coming back.
		shadowOf(cm).setActiveNetworkInfo(online);
		retry.performClick();
		StoreServer.await(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return appCount(offline) == 5;
			}
		});
		// The connectivity broadcast alone makes the second offline list load its 5 apps, with no
		// Retry.
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		StoreServer.await(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return appCount(reconnected) == 5;
			}
		});
	}
}
