/*
 * Keeps the app-store state in one shared instance: app and game lists, a task-id map, search
 * results, category lists, an updater and a main-thread handler. init must run before the other
 * methods. In the main process it loads config, builds the AppUpdater and Handler, starts services
 * and registers a download listener. In the remote process it only loads config and starts
 * services. Loading and refreshing run as tasks on the shared TaskExecutor, each given this module
 * and the caller's callback, while getTabList and findApp wrap the app or game list in a single
 * AppCategory before reading it.
 */
package com.daltavia.mobile.app;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.daltavia.mobile.app.mgr.DownloadTaskListener;
import com.daltavia.mobile.app.mgr.DownloadTaskManager;
import com.daltavia.mobile.core.ConfigLoader;
import com.daltavia.mobile.core.ServiceInitializer;
import com.daltavia.mobile.managers.TaskExecutor;
import com.daltavia.mobile.modules.IAppModule;
import com.daltavia.mobile.superapp.logic.App;
import com.daltavia.mobile.superapp.logic.AppCategory;
import com.daltavia.mobile.superapp.logic.AppUpdater;
import com.daltavia.mobile.superapp.ui.SoftCategoryAc;
import com.daltavia.mobile.utils.ProcessUtils;
import com.tencent.assistant.protocol.jce.StatAppDownlaodWithChunk;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class OldAppModule implements IAppModule {
	private static final String TAG = OldAppModule.class.getSimpleName();

	/**
	 * The JVM creates the instance when this holder class is first loaded, which happens on the
	 * first getInstance call, and class initialization runs once even under concurrent calls.
	 */
	private static final class SingletonHolder {
		private static OldAppModule instance = new OldAppModule();
	}

	public static OldAppModule getInstance() {
		return SingletonHolder.instance;
	}

	/**
	 * Private so that the holder is the only place that creates an instance.
	 */
	private OldAppModule() {
	};

	private Context context;
	/**
	 * Set only by init in the main process; getUpdateCount and the two update-listener methods
	 * call it without a null check, so they need init to have run there first.
	 */
	private AppUpdater appUpdater;

	private List<App> appList = new ArrayList<App>();
	private List<App> gameList = new ArrayList<App>();

    private HashMap<Integer, App> appsByTaskId = new HashMap<Integer, App>();

	List<SoftCategoryAc.CategoryItem> topCategories = new ArrayList<SoftCategoryAc.CategoryItem>();
	List<SoftCategoryAc.CategoryItem> bottomCategories = new ArrayList<SoftCategoryAc.CategoryItem>();
	Handler handler;

	/**
	 * Built at field initialization with this module, but registered with DownloadTaskManager only
	 * when init runs in the main process.
	 */
	private DownloadTaskListener taskListener = new AppTaskListener(this);
	private List<App> pendingApps = new ArrayList<App>();

    /**
     * Concurrent map, so download statistics keyed by task id can be read and written from several
     * threads without extra locking.
     */
    Map<Integer, StatAppDownlaodWithChunk> statsByTaskId = new ConcurrentHashMap<Integer, StatAppDownlaodWithChunk>();

	public static enum TabType {
		HOME, APP, GAME, SEARCH
	};

	public interface AppListener {
		void onAppChanged(int taskId);

		void onAppChanged(int taskId, int downTaskId);
	}

	AppListener listener;

	@Override
	public final void init(Context context) {
		this.context = context;

		// ConfigLoader is initialized and loaded before ServiceInitializer in both branches; in
		// any other process init only stores the context.
		if (ProcessUtils.isMainProcess()) {
			ConfigLoader.init(context);
			ConfigLoader.load();

			appUpdater = new AppUpdater(context);
			handler = new Handler(Looper.getMainLooper());
			ServiceInitializer.prepare();
			ServiceInitializer.init(this.context);
			DownloadTaskManager.getInstance().addListener(taskListener);
		} else if (ProcessUtils.isRemoteProcess()) {
			ConfigLoader.init(context);
			ConfigLoader.load();

			ServiceInitializer.prepare();
			ServiceInitializer.init(this.context);
		}
	}

	@Override
	public final int getStatus() {
		return 0;
	}

	@Override
	public final String getLauncherClassName() {
		return null;
	}

	/**
	 * The category holds the given list itself, so changes to appList or gameList show through any
	 * result built from it.
	 */
	public static ArrayList<AppCategory> wrapApps(List<App> apps) {
		ArrayList<AppCategory> list = new ArrayList<AppCategory>();
		AppCategory category = new AppCategory();
		category.apps = apps;
		list.add(category);
		return list;
	}

	/**
	 * Only APP and GAME set a result; HOME and SEARCH return null. The outer list is unmodifiable,
	 * but the single category inside still points at the live list.
	 */
	public final List<AppCategory> getTabList(TabType tab) {
		List<AppCategory> list = null;
		switch (tab) {
		case APP:
			list = wrapApps(appList);
			list = Collections.synchronizedList(Collections
					.unmodifiableList(list));
			break;
		case GAME:
			list = wrapApps(gameList);
			list = Collections.synchronizedList(Collections
					.unmodifiableList(list));
			break;
		}
		return list;

	}

	public final AppUpdater getAppUpdater() {
		return appUpdater;
	}

	public final List<SoftCategoryAc.CategoryItem> getTopCategories() {
		return topCategories;
	}

	public final List<SoftCategoryAc.CategoryItem> getBottomCategories() {
		return bottomCategories;
	}

	@Override
	public final void onStart() {
		if (ProcessUtils.isMainProcess()) {
			appUpdater.checkUpdates();
		}
	}

	@Override
	public final void onStop() {

	}

	public final HashMap<Integer, App> getAppsByTaskId() {
		return appsByTaskId;
	}

    private ArrayList<App> searchResults = new ArrayList<App>();// 搜索的结果

	public final synchronized void setListener(AppListener listener) {
		this.listener = listener;
	}

	public final void loadApps(final AppLoadCallback callback) {
	    LoadAppsTask task = new LoadAppsTask(this, callback);
	    TaskExecutor.getInstance().execute(task);
	}



    public final void refreshApps(AppLoadCallback callback) {
	     RefreshAppsTask task = new RefreshAppsTask(this, callback);
	       TaskExecutor.getInstance().execute(task);
    }

    /**
     * Scans categories in order and, within each, apps in order, returning the first whose taskid
     * matches. For example, taskId 7 held by the second category's first app is found after every
     * app in the first category is checked. It returns null when nothing matches or the list is
     * empty.
     */
    public static App findAppByTaskId(List<AppCategory> appList, int taskId) {
        for (int i=0; i<appList.size(); i++ ){
            for (int j=0; j<appList.get(i).apps.size(); j++) {
                App app = appList.get(i).apps.get(j);
                if (taskId== app.taskid) {
                    return app;
                }
            }
        }
        return null;
    }

    /**
     * HOME matches no case, so it always yields null; SEARCH looks in searchResults.
     */
    public final App findApp(final int taskId, TabType tab) {
        App app = null;
        switch (tab) {
        case APP:
            app = findAppByTaskId(wrapApps(appList), taskId);
            break;
        case GAME:
            app = findAppByTaskId(wrapApps(gameList), taskId);
            break;
        case SEARCH:
            app = findAppByTaskId(wrapApps(searchResults) , taskId);
        }
        return app;
    }


	public interface AppLoadCallback {
		void onLoadSuccess();
		void onLoadFailed();
	}

    @Override
    public final int getUpdateCount() {
        // Passes true to the updater's count; the flag's meaning is defined by AppUpdater.
        return appUpdater.getUpdateCount(true);
    }

    @Override
    public final void addUpdateListener(IAppModule.UpdateListener listener) {
        appUpdater.addListener(listener);
    }

    @Override
    public final void removeUpdateListener(IAppModule.UpdateListener listener) {
       appUpdater.removeListener(listener);
    }
}
