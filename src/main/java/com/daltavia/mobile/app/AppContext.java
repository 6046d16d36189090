/*
 * Holds the application context and serves as the app-store server's client for the screens, as a
 * process-wide singleton. Each public request builds a path and ends in fetch, passing through
 * requestNextPage when the list is paged; fetch runs load and parse on a thread pool and posts the
 * result or an error back to the main thread. The pages and tabs maps carry paging state between
 * calls, so a later request continues where the last one ended until a first-page request resets
 * it. Download events from QQDownloadManager are relayed to the registered IAppModule listeners.
 * init must run before any request, because the server address is read through the context.
 */
package com.daltavia.mobile.app;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.daltavia.mobile.modules.IAppModule;
import com.daltavia.mobile.modules.IMagicboxModule;
import com.daltavia.mobile.qqdownload.QQDownloadManager;
import com.daltavia.mobile.qqdownload.YybAppDownloadFile;
import com.daltavia.mobile.superapp.logic.App;
import com.daltavia.mobile.superapp.logic.AppGroup;
import com.daltavia.mobile.superapp.logic.CategoryType;
import com.daltavia.mobile.superapp.logic.TabData;
import com.daltavia.mobile.superapp.logic.TabDataCallback;
import com.daltavia.mobile.superapp.logic.TabListResult;
import com.daltavia.mobile.superapp.ui.SoftCategoryAc;
import com.daltavia.utils.Logger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The application's context, set by the start, and the client of the app-store server: each
 * request runs off the UI thread and answers on it.
 */
public class AppContext {
	/**
	 * Prefix of the warnings that fetch logs when a request fails.
	 */
	static final String TAG = AppContext.class.getSimpleName();
	/** The setting that holds the server's base address; its default is R.string.server_base_url. */
	public static final String SERVER_SETTING = "server_base_url";

	/**
	 * Kinds of answer that fetch passes to parse, which picks the JSON layout by them; LIST and
	 * TAB share one layout, and TAB pages are also merged into the tab's accumulated groups.
	 */
	static final int LIST = 0;
	static final int SOFT_CATEGORIES = 1;
	static final int GAME_CATEGORIES = 2;
	static final int UPDATES = 3;
	static final int MARKET = 4;
	static final int TAB = 5;
	static final int NOVICE = 6;

	/**
	 * Created with the class, so getInstance never returns null, but its context stays null until
	 * init runs.
	 */
	private static final AppContext instance = new AppContext();

	/**
	 * Stored by init; getServerUrl needs it set before any request.
	 */
	private Context context;
	/**
	 * Each fetch runs as one task here; a cached pool starts a thread when none is idle, so
	 * requests run side by side and may finish out of order.
	 */
	private final ExecutorService executor = Executors.newCachedThreadPool();
	/**
	 * Bound to the main looper, so every callback that fetch posts runs on the UI thread.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper());
	/** The last page loaded of the lists that are asked for page by page. */
	private final Map<String, Integer> pages = new HashMap<String, Integer>();
	/** The pages of each tab loaded so far. */
	private final Map<String, ArrayList<AppGroup>> tabs = new HashMap<String, ArrayList<AppGroup>>();
	private UpdateManager updateManager;
	private StateObserver stateObserver;
	private final List<IAppModule.Listener> listeners = new ArrayList<IAppModule.Listener>();
	/** Tells the listeners of each change of a download. */
	private final QQDownloadManager.Listener downloadListener = new QQDownloadManager.Listener() {
		@Override
		public void onProgress(YybAppDownloadFile file, int percent) {
			// A progress tick is reported the same way as a completion, so listeners hear every
			// change through one path and must read the current state themselves.
			onComplete(file, null);
		}

		@Override
		public void onComplete(YybAppDownloadFile file, File apk) {
			// Walks a copy, so a listener may add or remove listeners from inside its callback
			// without breaking the loop.
			for (IAppModule.Listener listener : new ArrayList<IAppModule.Listener>(listeners)) {
				listener.onDownloadChanged();
			}
		}

		@Override
		public void onFailed(YybAppDownloadFile file) {
			// Failures also go through onComplete, with no APK.
			onComplete(file, null);
		}
	};

	public static AppContext getInstance() {
		return instance;
	}

	/** Sets the context at the start; a new start of the app starts anew. */
	public final void init(Context context) {
		// Keeps the application context instead of the one passed in, so an activity passed here
		// is not held for the life of the process.
		this.context = context.getApplicationContext();
		updateManager = new UpdateManager();
		stateObserver = new StateObserver();
		// Paging and tab state from an earlier start is dropped, so the next request of every list
		// begins at page 1.
		pages.clear();
		tabs.clear();
		listeners.clear();
		// Since the listener list is now empty, the relay is detached too, keeping it registered
		// only while listeners exist.
		QQDownloadManager.getInstance().removeListener(downloadListener);
	}

	public final Context getContext() {
		return context;
	}

	public final StateObserver getStateObserver() {
		return stateObserver;
	}

	/** The home tab's pages up to the one after the pageIndex pages loaded, as TabData. */
	public final void loadHomeTab(TabDataCallback callback, int pageIndex) {
		// A pageIndex of 0 asks for page 1 and resets the home tab's groups; any other value
		// continues from the last page loaded, whatever number is passed.
		requestNextPage("list/home", pageIndex == 0, TAB, callback);
	}

	public final void loadGameTab(TabDataCallback callback, boolean firstPage) {
		requestNextPage("list/game", firstPage, TAB, callback);
	}

	public final void loadAppTab(TabDataCallback callback, boolean firstPage) {
		requestNextPage("list/app", firstPage, TAB, callback);
	}

	/** The novice apps as an ArrayList of App. */
	public final void loadNoviceApps(TabDataCallback callback, int page, boolean firstPage) {
		// Always asks for the same path and passes no paged list, so nothing is recorded in pages.
		fetch("novice", null, NOVICE, null, callback);
	}

	public final UpdateManager getUpdateManager() {
		return updateManager;
	}

	public final void addListener(IAppModule.Listener listener) {
		// The relay is attached to the download manager only on the first listener, so it is
		// attached once however many screens listen.
		if (listeners.isEmpty()) {
			QQDownloadManager.getInstance().addListener(downloadListener);
		}
		// Duplicates are kept, so a listener added twice is called twice and needs two removals.
		listeners.add(listener);
	}

	public final void removeListener(IAppModule.Listener listener) {
		listeners.remove(listener);
		// When the last listener leaves, the relay is detached and download events stop being
		// handled.
		if (listeners.isEmpty()) {
			QQDownloadManager.getInstance().removeListener(downloadListener);
		}
	}

	final void notifyUpdateInfoLoaded() {
		// Walks a copy, so listeners may unregister while being told.
		for (IAppModule.Listener listener : new ArrayList<IAppModule.Listener>(listeners)) {
			listener.onUpdateInfoLoaded();
		}
	}

	final String getServerUrl() {
		// Read on every call, so a changed setting takes effect from the next request; paths are
		// appended with no separator, so the stored address needs its own trailing slash.
		return PreferenceManager.getDefaultSharedPreferences(context).getString(SERVER_SETTING,
				context.getString(R.string.server_base_url));
	}

	public final void requestTabList(TabDataCallback callback, int tabId, boolean firstPage) {
		// Each tab id pages under its own key, e.g. tabId 7 pages under "list/tab7".
		requestNextPage("list/tab" + tabId, firstPage, LIST, callback);
	}

	public final void requestEssentialList(TabDataCallback callback, int page) {
		// An unpaged list: the caller supplies the page, and nothing is stored in pages or tabs.
		fetch("list/essential?page=" + page, null, LIST, null, callback);
	}

	public final void requestHotList(TabDataCallback callback, int page) {
		fetch("list/hot?page=" + page, null, LIST, null, callback);
	}

	public final void requestLatestList(TabDataCallback callback, int page) {
		fetch("list/latest?page=" + page, null, LIST, null, callback);
	}

	/**
	 * The category's first page when clean is set, else the page after the last one loaded.
	 */
	public final void requestCategoryList(long categoryId, boolean clean, TabDataCallback callback, int categoryType) {
		// Each category id keeps its own page count, e.g. id 12 pages under "category/12".
		requestNextPage("category/" + categoryId, clean, LIST, callback);
	}

	/** The soft categories as SoftCategoryAc.CategoryItems, counted by the server. */
	public final void requestSoftCategories(TabDataCallback callback) {
		// Parsing also registers each category name as soft in CategoryType.
		fetch("categories/soft", null, SOFT_CATEGORIES, null, callback);
	}

	public final void requestGameCategories(TabDataCallback callback) {
		// Same layout as the soft categories, but the names are registered as games.
		fetch("categories/game", null, GAME_CATEGORIES, null, callback);
	}

	/** The market category as an IMagicboxModule.Category. */
	public final void requestMarketCategory(TabDataCallback callback) {
		fetch("market", null, MARKET, null, callback);
	}

	private void requestNextPage(String list, boolean first, int kind, TabDataCallback callback) {
		Integer last = pages.get(list);
		// Page 1 for a first request or a list never loaded, else one past the last stored page,
		// e.g. "list/app" stored at 2 gives page 3; the stored page only advances when an answer
		// parses, so a failed request asks for the same page again.
		int page = first || last == null ? 1 : last + 1;
		// The list is passed as the paging key so that fetch can record the page once the answer
		// parses.
		fetch(list + "?page=" + page, null, kind, list, callback);
	}

	/**
	 * Asks the server for path (posting body when there is one) off the UI thread, and answers the
	 * callback on the UI thread with the result parsed as kind, or with onError.
	 */
	final void fetch(final String path, final String body, final int kind, final String pagedList,
			final TabDataCallback callback) {
		// Network, parsing and state updates all happen on the pool thread; only the callback goes
		// to the UI thread.
		executor.execute(new Runnable() {
			@Override
			public void run() {
				Object result;
				try {
					// The answer is decoded as UTF-8 before parsing; an HTTP error, an I/O failure
					// or bad JSON all land in the catch below.
					result = parse(kind, new String(load(path, body), "UTF-8"));
					if (pagedList != null) {
						// The page is read back from the path after "page=", e.g.
						// "category/12?page=4" yields 4; only paged lists reach here, and
						// requestNextPage built their path with that suffix.
						int page = Integer.valueOf(path.substring(path.indexOf("page=") + 5));
						// Recorded only after a successful parse, so the next request that is not
						// a first-page one asks for the page after it.
						pages.put(pagedList, page);
						if (kind == TAB) {
							// A tab's answer is replaced by the groups of all pages loaded so far,
							// so the callback gets TabData rather than the single page's
							// TabListResult.
							result = addTabPage(pagedList, page, (TabListResult) result);
						}
					}
				} catch (IOException | JSONException e) {
					Logger.warn(TAG, "request " + path + " failed: " + e);
					// null marks failure; parse never returns null, so the two cases stay apart.
					result = null;
				}
				final Object answer = result;
				handler.post(new Runnable() {
					@Override
					public void run() {
						// Exactly one of onSuccess or onError is called for each request.
						if (answer != null) {
							callback.onSuccess(answer);
						} else {
							callback.onError();
						}
					}
				});
			}
		});
	}

	/** The bytes the server answers for path, posting body when there is one. */
	final byte[] load(String path, String body) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(getServerUrl() + path).openConnection();
		// Connecting and reading each give up after 10 seconds, which surfaces as an IOException
		// and so as onError.
		connection.setConnectTimeout(10000);
		connection.setReadTimeout(10000);
		// Writing a body makes HttpURLConnection send a POST; without one the request is a GET.
		if (body != null) {
			connection.setDoOutput(true);
			OutputStream out = connection.getOutputStream();
			out.write(body.getBytes("UTF-8"));
			out.close();
		}
		// Any status other than 200 counts as a failure, even other 2xx codes.
		if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
			throw new IOException("server answered " + connection.getResponseCode());
		}
		InputStream in = connection.getInputStream();
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		// Copies the stream in 8 KB chunks until read reports the end.
		for (int n; (n = in.read(buffer)) > 0; ) {
			bytes.write(buffer, 0, n);
		}
		in.close();
		return bytes.toByteArray();
	}

	/**
	 * Synchronized because fetch runs it on pool threads, and two answers for the same tab may
	 * arrive together.
	 */
	private synchronized TabData addTabPage(String tab, int page, TabListResult result) {
		// Page 1, or a tab not seen before, starts a fresh list; later pages are appended, so
		// after pages 1 and 2 of "list/home" the groups of both are held.
		if (page == 1 || !tabs.containsKey(tab)) {
			tabs.put(tab, new ArrayList<AppGroup>());
		}
		tabs.get(tab).addAll(result.items);
		TabData data = new TabData();
		// The TabData gets its own copy, so later pages do not change a list that a screen already
		// holds.
		data.tabList.addAll(tabs.get(tab));
		// Taken from the latest page only.
		data.isLastPage = result.lastPage;
		return data;
	}

	private Object parse(int kind, String json) throws JSONException {
		if (kind == NOVICE) {
			// A novice answer is an object whose "items" array holds the apps.
			return parseApps(new JSONObject(json).getJSONArray("items"));
		}
		if (kind == SOFT_CATEGORIES || kind == GAME_CATEGORIES) {
			// A category answer is a bare array of objects with name, count and id.
			JSONArray array = new JSONArray(json);
			ArrayList<SoftCategoryAc.CategoryItem> categories = new ArrayList<SoftCategoryAc.CategoryItem>();
			for (int i = 0; i < array.length(); i++) {
				JSONObject category = array.getJSONObject(i);
				String name = category.getString("name");
				CategoryType.register(name, kind == SOFT_CATEGORIES ? CategoryType.SOFT : CategoryType.GAME);
				categories.add(new SoftCategoryAc.CategoryItem(name, category.getInt("count"),
						getServerUrl() + "category/" + category.getLong("id"), System.currentTimeMillis()));
			}
			return categories;
		}
		if (kind == MARKET) {
			JSONObject market = new JSONObject(json);
			IMagicboxModule.Category category = new IMagicboxModule.Category();
			category.id = market.getLong("id");
			category.name = market.getString("name");
			ArrayList<App> apps = parseApps(market.getJSONArray("apps"));
			// Only id, name, package name, version name and size are carried into AppInfo;
			// versionCode, remark and the download URL are not.
			category.apps = new IMagicboxModule.AppInfo[apps.size()];
			for (int i = 0; i < apps.size(); i++) {
				IMagicboxModule.AppInfo info = category.apps[i] = new IMagicboxModule.AppInfo();
				info.id = apps.get(i).id;
				info.name = apps.get(i).name;
				info.packageName = apps.get(i).packageName;
				info.versionName = apps.get(i).versionName;
				info.size = apps.get(i).size;
			}
			return category;
		}
		if (kind == UPDATES) {
			// An update answer is a bare array of apps.
			return parseApps(new JSONArray(json));
		}
		// All remaining kinds, LIST and TAB, are one page: a title, its items and a lastPage flag.
		JSONObject page = new JSONObject(json);
		TabListResult result = new TabListResult();
		AppGroup group = new AppGroup(page.getString("title"));
		group.apps.addAll(parseApps(page.getJSONArray("items")));
		// A page with no items adds no group, so items may be empty while lastPage still says
		// whether more pages follow.
		if (!group.apps.isEmpty()) {
			result.items.add(group);
		}
		result.lastPage = page.getBoolean("lastPage");
		return result;
	}

	/**
	 * id, packageName, name, versionCode, versionName and size are required; a missing one throws
	 * JSONException and fails the whole request, while remark is optional.
	 */
	final ArrayList<App> parseApps(JSONArray items) throws JSONException {
		ArrayList<App> apps = new ArrayList<App>();
		for (int i = 0; i < items.length(); i++) {
			JSONObject item = items.getJSONObject(i);
			App app = new App();
			app.id = item.getLong("id");
			app.packageName = item.getString("packageName");
			app.name = item.getString("name");
			app.versionCode = item.getInt("versionCode");
			app.versionName = item.getString("versionName");
			app.size = item.getLong("size");
			app.remark = item.optString("remark");
			// The download address is derived from the server base, followed by apk/ and the
			// package name, rather than read from the answer.
			app.downloadUrl = getServerUrl() + "apk/" + app.packageName;
			apps.add(app);
		}
		return apps;
	}
}
