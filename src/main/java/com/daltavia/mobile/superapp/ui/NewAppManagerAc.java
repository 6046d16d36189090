/*
 * Runs a software-center screen with three tabs (home, game, app), each backed by its own
 * expandable list, header view, prompts view, TabListHelper adapter and TabLoadCallback.
 * onActivityCreate builds the views, wires helpers and listeners, and loads only the home tab.
 * onTabSelected and onLoadMore start further requests through AppContext, guarded by per-tab
 * loading flags. The matching callback binds the data, adds a banner on the first page and records
 * the outcome in tabResults. onActivityDestroy reports those outcomes and undoes every
 * registration made in onActivityCreate.
 */
package com.daltavia.mobile.superapp.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.daltavia.mobile.app.AppContext;
import com.daltavia.mobile.app.R;
import com.daltavia.mobile.common.BaseActivity;
import com.daltavia.mobile.managers.ModuleManager;
import com.daltavia.mobile.managers.StateManager;
import com.daltavia.mobile.managers.TaskManager;
import com.daltavia.mobile.managers.ToastManager;
import com.daltavia.mobile.modules.AppChangeModule;
import com.daltavia.mobile.modules.HomeModule;
import com.daltavia.mobile.modules.IAppModule;
import com.daltavia.mobile.modules.ModuleEventSource;
import com.daltavia.mobile.report.ActionReporter;
import com.daltavia.mobile.stat.StatEntry;
import com.daltavia.mobile.superapp.banner.BannerFactory;
import com.daltavia.mobile.superapp.logic.App;
import com.daltavia.mobile.superapp.logic.ListPageReporter;
import com.daltavia.mobile.superapp.logic.StatReporter;
import com.daltavia.mobile.superapp.logic.TabData;
import com.daltavia.mobile.superapp.logic.TabDataAdapter;
import com.daltavia.mobile.superapp.logic.TabDataCallback;
import com.daltavia.mobile.superapp.logic.TabType;
import com.daltavia.mobile.superapp.session.SuperAppSession;
import com.daltavia.mobile.ui.DaltaviaPromptsView;
import com.daltavia.mobile.ui.TabChangeNotifier;
import com.daltavia.mobile.ui.TabLayout;
import com.daltavia.mobile.ui.TabTitleLayout;
import com.daltavia.mobile.ui.XExpandListView;
import com.daltavia.mobile.utils.ActivityLauncher;
import com.daltavia.mobile.utils.PackageUtils;
import com.daltavia.mobile.utils.PrefUtils;
import com.daltavia.utils.Logger;
import com.daltavia.utils.NetworkUtils;
import com.tencent.assistant.protocol.jce.StatUserAction;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @Description 软件中心主界面,分为首页,游戏,应用
 * 
 */
public class NewAppManagerAc extends BaseActivity implements TabTitleLayout.OnTabSelectedListener,
		XExpandListView.OnLoadMoreListener {

	/**
	 * Log tag for every Logger call here, including the static filterRecommendApps.
	 */
	static final String TAG = NewAppManagerAc.class.getSimpleName();

	private BackPressFragment backPressFragment;

	private LinearLayout homeHeaderLayout;

	private LinearLayout gameHeaderLayout;

	private LinearLayout appHeaderLayout;

	private XExpandListView homeListView;

	private XExpandListView gameListView;

	private XExpandListView appListView;

	private RelativeLayout homeBannerLayout;

	private RelativeLayout homeSecondLayout;

	MyRelativeLayout gameCategoryEntry;

	private MyRelativeLayout gameRankEntry;

	MyRelativeLayout gameTopEntry;

	MyRelativeLayout appCategoryEntry;

	MyRelativeLayout appTopEntry;

	private MyRelativeLayout appRankEntry;

	TabListHelper appTabHelper;

	TabListHelper gameTabHelper;

	TabListHelper homeTabHelper;

	private TabTitleLayout tabTitleLayout;

	TabLayout tabLayout;

	private DaltaviaPromptsView homePrompts;

	private DaltaviaPromptsView gamePrompts;

	private DaltaviaPromptsView appPrompts;

	/**
	 * Selected tab index: 0 home, 1 game, 2 app. Only onTabSelected writes it, and onLoadMore,
	 * getSceneForTab and buildReferBundle all branch on it.
	 */
	int tabPage = 0;

	/**
	 * Page number passed to loadHomeTab. It rises by one after each successful home bind, so 0
	 * also means the home banner has not been added yet.
	 */
	private int homePageIndex = 0;

	/**
	 * Passed to loadGameTab and gates the game banner. It stays true until the first game response
	 * is bound, even if that response is empty.
	 */
	private boolean gameFirstPage = true;

	private boolean appFirstPage = true;

	/**
	 * True while a request for that tab is in flight. It is set before the request and cleared in
	 * TabLoadCallback.onSuccess or onError, which stops onTabSelected and onLoadMore from sending
	 * a duplicate request.
	 */
	private boolean homeLoading = false;

	private boolean gameLoading = false;

	private boolean appLoading = false;

	boolean appRefreshing = false;

	boolean gameRefreshing = false;

	boolean homeRefreshing = false;

	/**
	 * Last load result per tab index: 0 means data arrived, 2 means an empty list, 1 means an
	 * error. Null means no result yet. onActivityDestroy reports each non-null value as the count.
	 */
	Map<Integer, Integer> tabResults = new HashMap<Integer, Integer>();

	/**
	 * Read once, when the three PauseOnScrollListener fields below are constructed, and carried
	 * through the instance-state bundle.
	 */
	private boolean pauseOnScroll = false;

	private boolean pauseOnFling = true;

	/**
	 * The constructor argument is the tab index that the callback uses to pick its views and its
	 * tabResults key.
	 */
	private TabLoadCallback homeCallback = new TabLoadCallback(0);

	private TabLoadCallback gameCallback = new TabLoadCallback(1);

	private TabLoadCallback appCallback = new TabLoadCallback(2);

	/**
	 * A single ImageLoader instance is shared by all three scroll listeners, which pause image
	 * loading during fling but not during a normal scroll.
	 */
	private ImageLoader imageLoader = ImageLoader.getInstance();
	private PauseOnScrollListener homeScrollListener = new PauseOnScrollListener(
			imageLoader, pauseOnScroll, pauseOnFling);
	private PauseOnScrollListener gameScrollListener = new PauseOnScrollListener(
			imageLoader, pauseOnScroll, pauseOnFling);
	private PauseOnScrollListener appScrollListener = new PauseOnScrollListener(
			imageLoader, pauseOnScroll, pauseOnFling);

	/**
	 * Given to loadNoviceApps only when the NOVICE_NECESSARY preference is false.
	 */
	private TabDataCallback noviceCallback = new NoviceDataCallback(this);

	/**
	 * Setup order matters here. Views are found first, then helpers are built and set as adapters,
	 * then the home load starts, and registrations come last so that onActivityDestroy can undo
	 * them.
	 */
	@Override
	protected final void onActivityCreate(Bundle bundle) {
		// The session is started before any view or data work begins.
		SuperAppSession.getInstance().start();
		setContentView(R.layout.activity_app_manager);

		// Headers are inflated without a parent because they are attached later as list headers.
		// Their children must therefore be found through the header, not through the activity's
		// findViewById.
		homeHeaderLayout = (LinearLayout) getLayoutInflater().inflate(
				R.layout.app_manager_home_header, null);
		homeBannerLayout = (RelativeLayout) homeHeaderLayout
				.findViewById(R.id.home_banner_layout);
		homeSecondLayout = (RelativeLayout) homeHeaderLayout
				.findViewById(R.id.home_second_layout);

		// Game and app inflate the same header layout twice, so each list gets its own copy of the
		// category_entry, rank_entry and top_entry views.
		gameHeaderLayout = (LinearLayout) getLayoutInflater().inflate(
				R.layout.app_manager_tab_header, null);
		appHeaderLayout = (LinearLayout) getLayoutInflater().inflate(
				R.layout.app_manager_tab_header, null);

		homeListView = (XExpandListView) findViewById(R.id.home_list);
		gameListView = (XExpandListView) findViewById(R.id.game_list);
		appListView = (XExpandListView) findViewById(R.id.app_list);

		tabTitleLayout = (TabTitleLayout) findViewById(R.id.tab_title);
		tabLayout = (TabLayout) findViewById(R.id.tab_layout);

		gameCategoryEntry = (MyRelativeLayout) gameHeaderLayout
				.findViewById(R.id.category_entry);
		gameRankEntry = (MyRelativeLayout) gameHeaderLayout
				.findViewById(R.id.rank_entry);
		gameTopEntry = (MyRelativeLayout) gameHeaderLayout
				.findViewById(R.id.top_entry);

		// appTopEntry holds the rank_entry view and appRankEntry holds top_entry. The style calls
		// below match the views, because styleRankEntry looks up rank_text and styleTopEntry looks
		// up top_text.
		appCategoryEntry = (MyRelativeLayout) appHeaderLayout
				.findViewById(R.id.category_entry);
		appTopEntry = (MyRelativeLayout) appHeaderLayout
				.findViewById(R.id.rank_entry);
		appRankEntry = (MyRelativeLayout) appHeaderLayout
				.findViewById(R.id.top_entry);

		homePrompts = (DaltaviaPromptsView) findViewById(R.id.home_prompts);
		gamePrompts = (DaltaviaPromptsView) findViewById(R.id.game_prompts);
		appPrompts = (DaltaviaPromptsView) findViewById(R.id.app_prompts);

		// Each entry gets a background, an icon drawn left of its text, and a title prefixed with
		// two spaces.
		styleCategoryEntry(appCategoryEntry, R.drawable.app_category_bg, R.drawable.app_category_icon,
				getString(R.string.app_entry_title));
		styleRankEntry(appTopEntry, R.drawable.rank_bg, R.drawable.rank_icon,
				getString(R.string.rank_entry_title));
		styleTopEntry(appRankEntry, R.drawable.top_bg, R.drawable.top_icon,
				getString(R.string.category_entry_title));
		styleCategoryEntry(gameCategoryEntry, R.drawable.game_category_bg, R.drawable.game_category_icon,
				getString(R.string.game_entry_title));
		styleRankEntry(gameRankEntry, R.drawable.rank_bg, R.drawable.rank_icon,
				getString(R.string.rank_entry_title));
		styleTopEntry(gameTopEntry, R.drawable.top_bg, R.drawable.top_icon,
				getString(R.string.category_entry_title));

		tabTitleLayout.setOnTabSelectedListener(this);
		homeListView.setOnChildClickListener(childClickListener);
		gameListView.setOnChildClickListener(childClickListener);
		appListView.setOnChildClickListener(childClickListener);

		// The two numbers given to each helper equal the scene that getSceneForTab returns for the
		// same tab: 10000002 home, 10000005 app, 10000008 game.
		homeTabHelper = new TabListHelper(this, homeListView, TabType.HOME,
				10000002, 10000002);
		appTabHelper = new TabListHelper(this, appListView, TabType.APP,
				10000005, 10000005);
		gameTabHelper = new TabListHelper(this, gameListView, TabType.GAME,
				10000008, 10000008);

		appTabHelper.init();
		gameTabHelper.init();
		homeTabHelper.init();

		homeBannerLayout.setOnClickListener(new HomeBannerClickListener(this));
		homeSecondLayout.setOnClickListener(new HomeSecondClickListener(this));

		gameCategoryEntry.setOnClickListener(new GameCategoryClickListener(this));
		gameRankEntry.setOnClickListener(new GameRankClickListener(this));
		gameTopEntry.setOnClickListener(new GameTopClickListener(this));
		appCategoryEntry.setOnClickListener(new AppCategoryClickListener(this));
		appTopEntry.setOnClickListener(new AppTopClickListener(this));
		appRankEntry.setOnClickListener(new AppRankClickListener(this));

		// Headers are attached before bindTabList sets the adapter. List views on platform
		// versions before KitKat reject headers added after an adapter has been set.
		homeListView.addHeaderView(homeHeaderLayout);
		gameListView.addHeaderView(gameHeaderLayout);
		appListView.addHeaderView(appHeaderLayout);

		bindTabList(homeListView, homeTabHelper);
		bindTabList(gameListView, gameTabHelper);
		bindTabList(appListView, appTabHelper);

		// Only the home list is visible at start; the other lists show once their data binds.
		gameListView.setVisibility(View.GONE);
		appListView.setVisibility(View.GONE);

		// The fragment is placed in fragment_container and gets the first chance to handle Back in
		// onBackPressed.
		backPressFragment = new BackPressFragment();
		getSupportFragmentManager().beginTransaction()
				.add(R.id.fragment_container, backPressFragment).commit();

		// addOnLayoutChangeListener exists only from Honeycomb on, so older devices get no layout
		// listeners.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
			gameListView.addOnLayoutChangeListener(new GameListLayoutListener(this));
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
			appListView.addOnLayoutChangeListener(new AppListLayoutListener(this));
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
			homeListView.addOnLayoutChangeListener(new HomeListLayoutListener(this));

		// Only the home tab loads here. The game and app tabs load on their first selection in
		// onTabSelected.
		Logger.info(TAG, "initData");
		loadTab(0, homeListView, homePrompts);

		// Novice apps are requested only while the NOVICE_NECESSARY flag is unset.
		boolean dataPersisted = PrefUtils.getBoolean("NOVICE_NECESSARY");
		if (!dataPersisted) {
			AppContext.getInstance().loadNoviceApps(noviceCallback,
					1, true);
		}

		AppContext.getInstance().getStateObserver().start();

		// These registrations are undone in onActivityDestroy and must stay paired with it.
		if (homeTabHelper != null) {
			homeTabHelper.register();
		}

		if (appTabHelper != null) {
			appTabHelper.register();
		}

		if (gameTabHelper != null) {
			gameTabHelper.register();
		}

		// This registration and the listener additions below are each removed in
		// onActivityDestroy.
		StateManager.getInstance().register(this);

		ModuleManager moduleManager = ModuleManager.getInstance();
		AppChangeModule appModule = moduleManager
				.getModule(AppChangeModule.class);
		appModule.addListener(appsChangedListener);
		appModule.notifyListeners();

		moduleManager.getModule(ModuleEventSource.class)
				.addListener(moduleListener);
		TabChangeNotifier.addListener(tabChangeListener);

		StatUserAction action = new StatUserAction();
		action.action = 100;
		action.scene = 10000002;
		action.sourceScene = action.scene;
		ActionReporter.getInstance().report(action);

		TaskManager.getInstance().runInBackground(new InitTask(this));
		
		// The refresh is requested after moduleListener has been added, so the listener is already
		// registered when it runs.
		ModuleManager.getInstance().getModule(ModuleEventSource.class).refresh();
	}

	@Override
	protected final void onActivityDestroy() {
		// Each tab that has a result is reported with success false (resultCode 201), with that
		// result as the count. Tabs that never finished a load are skipped. The item IDs here are
		// 101 home, 102 game and 103 app.
		super.onActivityDestroy();

		if (tabResults.get(0) != null) {
			reportTabLoadStat(101, homeTabHelper.getUiId(),
					tabResults.get(0), false);
		}

		if (tabResults.get(1) != null) {
			reportTabLoadStat(102, gameTabHelper.getUiId(),
					tabResults.get(1), false);
		}

		if (tabResults.get(2) != null) {
			reportTabLoadStat(103, appTabHelper.getUiId(),
					tabResults.get(2), false);
		}

		if (homeTabHelper != null) {
			homeTabHelper.unregister();
		}

		if (appTabHelper != null) {
			appTabHelper.unregister();
		}

		if (gameTabHelper != null) {
			gameTabHelper.unregister();
		}

		StateManager.getInstance().unregister(this);

		ModuleManager moduleManager = ModuleManager.getInstance();
		moduleManager.getModule(AppChangeModule.class)
				.removeListener(appsChangedListener);

		moduleManager.getModule(ModuleEventSource.class).removeListener(
				moduleListener);
		TabChangeNotifier.removeListener(tabChangeListener);

		// Clearing these fields does not affect callback objects already handed to AppContext,
		// because those calls hold their own references.
		homeCallback = null;
		gameCallback = null;
		moduleListener = null;
		appCallback = null;
		appsChangedListener = null;
		noviceCallback = null;

		Logger.info(TAG, "onDestroy");
	}

	private static void reportTabLoadStat(int itemId, int uiId, int count,
			boolean success) {
		// success maps to resultCode 200 and failure to 201. count carries the caller's number: a
		// tabResults value from onActivityDestroy, or 1 from onError. Every other field is fixed.
		StatEntry statEntry = new StatEntry();
		statEntry.resultCode = success ? 200 : 201;
		statEntry.channel = "";
		statEntry.version = 1;
		statEntry.position = 0;
		statEntry.extra = "";
		statEntry.count = count;
		statEntry.uiId = uiId;
		statEntry.flag = 0;
		statEntry.itemId = itemId;
		statEntry.label = "";
		statEntry.source = "";

		StatReporter.report(statEntry);
	}

	@Override
	public void onBackPressed() {
		// The normal Back behaviour runs only when there is no fragment or the fragment returns
		// false.
		if (backPressFragment == null || !backPressFragment.handleBackPressed()) {
			super.onBackPressed();
		}
	}

	@Override
	public void finish() {
		// When the activity was started with the notification action, HomeModule's entry activity
		// is launched with the from-first-activity flag before this one finishes.
		Intent intent = getIntent();
		if (intent != null
				&& "daltavia.intent.action.notification.startac".equals(intent
						.getAction())) {
			Bundle extras = new Bundle();
			extras.putBoolean("daltavia.intent.extra.from.firstac", true);
			ActivityLauncher.start(this, ModuleManager.getInstance()
					.getModule(HomeModule.class).getEntryActivity(), extras);
		}

		super.finish();
	}

	private static void styleTopEntry(MyRelativeLayout btn, int bgResId,
			int iconResId, String title) {
		// The three style methods are identical except for the id of the text view they look up.
		btn.setBackgroundResource(bgResId);

		TextView textView = (TextView) btn.findViewById(R.id.top_text);
		Drawable icon = btn.getResources().getDrawable(iconResId);
		icon.setBounds(0, 0, icon.getMinimumWidth(),
				icon.getMinimumHeight());
		textView.setCompoundDrawables(icon, null, null, null);
		textView.setText("  " + title);
	}

	private static void styleRankEntry(MyRelativeLayout btn, int bgResId,
			int iconResId, String title) {
		btn.setBackgroundResource(bgResId);

		TextView textView = (TextView) btn.findViewById(R.id.rank_text);
		Drawable icon = btn.getResources().getDrawable(iconResId);
		icon.setBounds(0, 0, icon.getMinimumWidth(),
				icon.getMinimumHeight());
		textView.setCompoundDrawables(icon, null, null, null);
		textView.setText("  " + title);
	}

	private static void styleCategoryEntry(MyRelativeLayout btn, int bgResId,
			int iconResId, String title) {
		btn.setBackgroundResource(bgResId);

		TextView textView = (TextView) btn.findViewById(R.id.category_text);
		Drawable icon = btn.getResources().getDrawable(iconResId);
		icon.setBounds(0, 0, icon.getMinimumWidth(),
				icon.getMinimumHeight());
		textView.setCompoundDrawables(icon, null, null, null);
		textView.setText("  " + title);
	}

	private void bindTabList(XExpandListView list, TabListHelper helper) {
		// Each list sends load-more requests back to this activity's onLoadMore, and its helper
		// serves as its adapter.
		list.init();
		list.setLoadMoreListener(this);
		list.setOnGroupCollapseListener(new GroupCollapseHandler(this, list));
		list.setAdapter(helper);
	}

	/** 打开二级界面 */
	private void openActivity(View v, int title, Class clazz) {
		// The pressed state is cleared before launching so the entry does not stay highlighted
		// when the user comes back.
		v.setPressed(false);
		Intent intent = new Intent(this, clazz);
		intent.putExtra("title", getResources().getString(title));
		startActivity(intent);
	}

	final void openAppList(View v, int title, int type, int scene,
			int sourceScene) {
		// Reused by the top-list openers. It always sends SHOW_GROUP_FLOAT_TV false, and the scene
		// extras go to the opened screen.
		v.setPressed(false);
		Intent intent = new Intent(this, AppListAc.class);
		intent.putExtra("SHOW_GROUP", false);
		intent.putExtra("title", getResources().getString(title));
		intent.putExtra("applist_content", type);
		intent.putExtra("SHOW_GROUP_FLOAT_TV", false);
		intent.putExtra("EXTAR_KEY_SCENE", scene);
		intent.putExtra("EXTAR_KEY_SOURCESCENE", sourceScene);
		startActivity(intent);
	}

	/** 根据 Intent 中的 tab 名称选中初始 tab */
	void selectInitialTab() {
		// A missing or unknown tab name falls through to tab 0. For example, "GAME" selects tab 1
		// and "APP" selects tab 2.
		String tabName = getIntent().getStringExtra("app_tab_index");
		if (!IAppModule.AppTab.HOME.name().equals(tabName)) {
			if (IAppModule.AppTab.APP.name().equals(tabName)) {
				tabLayout.selectTab(2);
				return;
			}
			if (IAppModule.AppTab.GAME.name().equals(tabName)) {
				tabLayout.selectTab(1);
				return;
			}
		}
		tabLayout.selectTab(0);
	}

	/** 稍等片刻后回到 UI 线程继续 */
	void refreshAfterDelay() {
		// Blocks the calling thread for 200 ms, then posts DelayedUiTask to the UI thread. An
		// interrupt is only logged, and the task is still posted.
		try {
			Thread.sleep(200L);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		runOnUiThread(new DelayedUiTask(this));
	}

	void openAppCategoryEntryList() {
		// Builds its own intent instead of calling openAppList because it sends
		// SHOW_GROUP_FLOAT_TV true. It uses content type 2 and scene 10000004.
		StatUserAction action = new StatUserAction();
		action.action = 100;
		action.scene = 10000004;
		action.sourceScene = action.scene;
		ActionReporter.getInstance().report(action);
		ListPageReporter.reportEnterListPage();

		appCategoryEntry.setPressed(false);
		Intent intent = new Intent(this, AppListAc.class);
		intent.putExtra("SHOW_GROUP", false);
		intent.putExtra("title", getResources().getString(R.string.app_entry_title));
		intent.putExtra("applist_content", 2);
		intent.putExtra("SHOW_GROUP_FLOAT_TV", true);
		intent.putExtra("EXTAR_KEY_SCENE", action.scene);
		intent.putExtra("EXTAR_KEY_SOURCESCENE", action.sourceScene);
		startActivity(intent);
	}

	void openAppTopEntryList() {
		// Content type 3 with scene 10000006, opened through openAppList.
		StatUserAction action = new StatUserAction();
		action.action = 100;
		action.scene = 10000006;
		action.sourceScene = action.scene;
		ActionReporter.getInstance().report(action);
		ListPageReporter.reportEnterListPage();
		openAppList(appTopEntry, R.string.app_rank_title, 3, action.scene,
				action.sourceScene);
	}

	void openSoftCategory() {
		// Reports scene 10000013 and opens SoftCategoryAc. Unlike the list openers, it does not
		// report entering a list page.
		StatUserAction action = new StatUserAction();
		action.action = 100;
		action.scene = 10000013;
		action.sourceScene = action.scene;
		ActionReporter.getInstance().report(action);
		openActivity(appCategoryEntry, R.string.category_entry_title,
				SoftCategoryAc.class);
	}

	void openGameCategoryEntryList() {
		// Adds color_card extras that the other openers do not send, and uses content type 8 with
		// scene 10000017.
		StatUserAction action = new StatUserAction();
		action.action = 100;
		action.scene = 10000017;
		action.sourceScene = action.scene;
		ActionReporter.getInstance().report(action);
		ListPageReporter.reportEnterListPage();

		gameCategoryEntry.setPressed(false);
		Intent intent = new Intent(this, AppListAc.class);
		intent.putExtra("SHOW_GROUP", false);
		intent.putExtra("title", getResources().getString(R.string.game_entry_title));
		intent.putExtra("color_card", 0);
		intent.putExtra("applist_content", 8);
		intent.putExtra("color_card_id", 86898968);
		intent.putExtra("SHOW_GROUP_FLOAT_TV", false);
		intent.putExtra("EXTAR_KEY_SCENE", action.scene);
		intent.putExtra("EXTAR_KEY_SOURCESCENE", action.sourceScene);
		startActivity(intent);
	}

	void openGameTopEntryList() {
		// Content type 4 with scene 10000009, opened through openAppList.
		StatUserAction action = new StatUserAction();
		action.action = 100;
		action.scene = 10000009;
		action.sourceScene = action.scene;
		ActionReporter.getInstance().report(action);
		ListPageReporter.reportEnterListPage();
		openAppList(gameTopEntry, R.string.game_rank_title, 4, action.scene,
				action.sourceScene);
	}

	void openGameCategory() {
		// Reports scene 10000014 and opens GameCategoryAc, again without reporting a list-page
		// entry.
		StatUserAction action = new StatUserAction();
		action.action = 100;
		action.scene = 10000014;
		action.sourceScene = action.scene;
		ActionReporter.getInstance().report(action);
		openActivity(gameCategoryEntry, R.string.game_category_title,
				GameCategoryAc.class);
	}

	/** 过滤掉已安装的应用，最多保留 9 个 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	static void filterRecommendApps(List list) {
		// Rewrites the caller's list in place and keeps the original order. For example, with 15
		// apps where only the first two are installed, items 2 to 10 are kept, and the loop stops
		// there, so items 11 to 14 are dropped without being checked. An empty list is left
		// unchanged and only a warning is logged.
		Logger.info(TAG, "filterRecommendApp ");
		if (!list.isEmpty()) {
			Context context = AppContext.getInstance().getContext();
			List filtered = new ArrayList();
			for (App app : (List<App>) list) {
				if (!PackageUtils.isInstalled(context, app.packageName)) {
					filtered.add(app);
				} else {
					Logger.info(TAG,
							"app is already installed no need to recommend. app:"
									+ app.packageName);
				}
				// The limit is checked after each item, so the loop stops as soon as nine items
				// have been kept.
				if (filtered.size() >= 9) {
					break;
				}
			}
			// Clearing and refilling the same list object lets the caller see the result without a
			// return value.
			list.clear();
			list.addAll(filtered);
			return;
		}
		Logger.warn(TAG, "apps is null or empty ");
	}

	final int getSceneForTab() {
		// Any tabPage other than 0, 1 or 2 yields -1.
		int scene = -1;
		switch (tabPage) {
		case 0:
			scene = 10000002;
			break;
		case 1:
			scene = 10000008;
			break;
		case 2:
			scene = 10000005;
			break;
		default:
			break;
		}
		return scene;
	}

	private void loadTab(int tabPage, XExpandListView listView,
			DaltaviaPromptsView promptsView) {
		// The list is hidden first, so the prompts view is the only thing shown. Without a
		// network, no request is made and the flags stay false, so the next selection of the tab
		// tries again.
		listView.setVisibility(View.GONE);
		if (!NetworkUtils.isNetworkAvailable(this)) {
			promptsView.getController().showNoNetwork();
		} else {
			promptsView.getController().showLoading();

			// Each request uses the tab's current page state, which is page 0 or the first page on
			// an initial load.
			switch (tabPage) {
			case 0:
				homeLoading = true;
				homeRefreshing = true;
				AppContext.getInstance().loadHomeTab(homeCallback,
						homePageIndex);
				break;
			case 1:
				gameLoading = true;
				gameRefreshing = true;
				AppContext.getInstance().loadGameTab(gameCallback,
						gameFirstPage);
				break;
			case 2:
				appLoading = true;
				appRefreshing = true;
				AppContext.getInstance().loadAppTab(appCallback,
						appFirstPage);
				break;
			default:
				break;
			}
		}

	}

	@Override
	public final void onTabSelected(int tabPage) {
		// A tab loads only when it has no data and no request is pending. The scene is reported on
		// every selection.
		this.tabPage = tabPage;

		boolean hasCache = false;

		switch (tabPage) {
		case 0:
			hasCache = homeTabHelper.hasData();
			if (!homeLoading && !hasCache) {
				loadTab(tabPage, homeListView, homePrompts);
			}

			StatUserAction action = new StatUserAction();
			action.action = 100;
			action.scene = 10000002;
			action.sourceScene = action.scene;
			ActionReporter.getInstance().report(action);
			break;

		case 1:
			hasCache = gameTabHelper.hasData();
			if (!gameLoading && !hasCache) {
				loadTab(tabPage, gameListView, gamePrompts);
			}

			action = new StatUserAction();
			action.action = 100;
			action.scene = 10000008;
			action.sourceScene = action.scene;
			ActionReporter.getInstance().report(action);
			break;

		case 2:
			hasCache = appTabHelper.hasData();
			if (!appLoading && !hasCache) {
				loadTab(tabPage, appListView, appPrompts);
			}

			action = new StatUserAction();
			action.action = 100;
			action.scene = 10000005;
			action.sourceScene = action.scene;
			ActionReporter.getInstance().report(action);
			break;
		default:
			break;
		}

		// Tabs without cached data report entering the list page later, in bindTabData, once a
		// non-empty response arrives.
		if (hasCache) {
			ListPageReporter.reportEnterListPage();
		}
	}

	/** 重试 */
	@Override
	public final void onRetry() {
		// If any of the three prompts is showing, only the currently selected tab is reloaded,
		// because onLoadMore acts on tabPage alone.
		if (isPromptShowing(homePrompts) || isPromptShowing(gamePrompts)
				|| isPromptShowing(appPrompts)) {
			onLoadMore();
		}
	}

	/**
	 * Passed to showError in TabLoadCallback.onError as the retry action.
	 */
	private View.OnClickListener retryClickListener = new RetryClickHandler(
			this);

	@Override
	protected void onResume() {
		super.onResume();

		// Scroll listeners are attached again and all three adapters are refreshed each time the
		// activity resumes, so rows are rebuilt from the current data.
		homeListView.setImageScrollListener(homeScrollListener);
		gameListView.setImageScrollListener(gameScrollListener);
		appListView.setImageScrollListener(appScrollListener);

		if (homeTabHelper != null) {
			homeTabHelper.notifyDataSetChanged();
		}

		if (appTabHelper != null) {
			appTabHelper.notifyDataSetChanged();
		}

		if (gameTabHelper != null) {
			gameTabHelper.notifyDataSetChanged();
		}
	}

	@Override
	public final void onLoadMore() {
		Logger.info(TAG, "onLoadMore mTabPage=" + tabPage);
		// Without a network, the current tab shows a toast and marks its load as failed, and its
		// loading flag is not touched.
		if (!NetworkUtils.isNetworkAvailable(this)) {
			ToastManager.getInstance().showToast(R.string.network_error);
			switch (tabPage) {
			case 0:
				homeListView.onLoadFailed();
				break;

			case 1:
				gameListView.onLoadFailed();
				break;

			case 2:
				appListView.onLoadFailed();
				break;

			default:
				break;
			}// end switch

		} else {
			// A tab that already has data shows the footer spinner, while an empty tab shows the
			// full-page loading prompt. A tabPage outside 0 to 2 matches no case and does nothing.
			switch (tabPage) {
			case 0:
				Logger.debug(TAG, "tab Home is loading =" + homeLoading);
				if (!homeLoading) {
					homeLoading = true;
					if (homeTabHelper.hasData()) {
						homeListView.startLoadMore();
					} else {
						homePrompts.getController().showLoading();
					}
					AppContext.getInstance().loadHomeTab(homeCallback,
							homePageIndex);
				}
				break;

			case 1:

				Logger.debug(TAG, "tab Game is loading =" + gameLoading);
				if (!gameLoading) {
					gameLoading = true;
					if (gameTabHelper.hasData()) {
						gameListView.startLoadMore();
					} else {
						gamePrompts.getController().showLoading();
					}
					AppContext.getInstance().loadGameTab(gameCallback,
							gameFirstPage);
				}
				break;

			case 2:

				Logger.debug(TAG, "tab App is loading =" + appLoading);
				if (!appLoading) {
					appLoading = true;
					if (appTabHelper.hasData()) {
						appListView.startLoadMore();
					} else {
						appPrompts.getController().showLoading();
					}
					AppContext.getInstance().loadAppTab(appCallback,
							appFirstPage);
				}
				break;
			}// end switch

		}// end else

	}

	private TabChangeNotifier.Listener tabChangeListener = new TabChangeHandler(this);

	private AppChangeModule.Listener appsChangedListener = new AppsChangedHandler(
			this);

	private Bundle buildReferBundle() {
		// Reads the selected tab, not the tab whose data arrived. For example, a home response
		// that lands while tab 1 is selected gets source scene 10000008 and refer 103.
		Bundle reportArg = new Bundle();
		reportArg.putInt("EXTAR_KEY_SOURCESCENE", getSceneForTab());
		if (tabPage == 1) {
			reportArg.putInt("refer", 103); // 游戏
		} else {
			reportArg.putInt("refer", 102); // 应用和其他
		}
		return reportArg;
	}

	/** Tab 数据加载回调 */
	final class TabLoadCallback implements TabDataCallback {
		/**
		 * Any value other than 0 or 1 is handled as the app tab in onSuccess and onError.
		 */
		private int tabIndex = 0;

		public TabLoadCallback(int tabIndex) {
			this.tabIndex = tabIndex;
		}

		@Override
		public final void onSuccess(Object resultObj) {
			// The banner is inserted at position 0 of the header, above its existing children, and
			// only on the first page. The loading flag is cleared and the page advanced after
			// binding, even when the page was empty.
			Logger.info(TAG, "onSuccess tabIndex=" + tabIndex);

			TabData tabData = (TabData) resultObj;
			if (tabIndex == 0) {
				if (homePageIndex == 0) {
					View headView = BannerFactory.createBannerView(
							NewAppManagerAc.this, 2, buildReferBundle()); // 首页banner
					if (headView != null) {
						homeHeaderLayout.addView(headView, 0);
					}
				}// end if
				bindTabData(homeListView, homePrompts, tabData, homeTabHelper);
				homeLoading = false;
				homePageIndex++;

			} else if (tabIndex == 1) {
				if (gameFirstPage) {
					View gameHeadView = BannerFactory.createBannerView(
							NewAppManagerAc.this, 4, buildReferBundle()); // 游戏banner
					if (gameHeadView != null) {
						gameHeaderLayout.addView(gameHeadView, 0);
					}
				}
				bindTabData(gameListView, gamePrompts, tabData, gameTabHelper);
				gameLoading = false;
				gameFirstPage = false;

			} else {

				if (appFirstPage) {
					View appHeadView = BannerFactory.createBannerView(
							NewAppManagerAc.this, 3, buildReferBundle()); // 应用banner
					if (appHeadView != null) {
						appHeaderLayout.addView(appHeadView, 0);
					}
				}

				bindTabData(appListView, appPrompts, tabData, appTabHelper);
				appLoading = false;
				appFirstPage = false;
			}
		}

		@Override
		public final void onError() {
			Logger.info(TAG, "onError tabIndex=" + tabIndex);
			// A tab that already has data keeps its list and marks the load-more as failed. An
			// empty tab hides its list and shows an error prompt with a retry button.
			if (tabIndex == 0) {
				if (homeTabHelper.hasData()) {
					ToastManager.getInstance().showToast(R.string.network_error);
					homeListView.onLoadFailed();
				} else {
					homePrompts.getController().showError(retryClickListener);
					homeListView.setVisibility(View.GONE);
				}

				homeLoading = false;

				// A report is sent only when the tab has no result yet, with success true and
				// count 1. A failure after an earlier bind records 1 but sends no report here.
				if (tabResults.get(0) == null) {
					reportTabLoadStat(101, homeTabHelper.getUiId(), 1,
							true);
				}
				tabResults.put(0, 1);

			} else if (tabIndex == 1) {

				if (gameTabHelper.hasData()) {
					ToastManager.getInstance().showToast(R.string.network_error);
					gameListView.onLoadFailed();
				} else {
					gamePrompts.getController().showError(retryClickListener);
					gameListView.setVisibility(View.GONE);
				}

				gameLoading = false;
				if (tabResults.get(1) == null) {
					reportTabLoadStat(103, gameTabHelper.getUiId(), 1,
							true);
				}
				tabResults.put(1, 1);

			} else {

				if (appTabHelper.hasData()) {
					ToastManager.getInstance().showToast(R.string.network_error);
					appListView.onLoadFailed();
				} else {
					appPrompts.getController().showError(retryClickListener);
					appListView.setVisibility(View.GONE);
				}

				appLoading = false;

				if (tabResults.get(2) == null) {
					reportTabLoadStat(102, appTabHelper.getUiId(), 1,
							true);
				}
				tabResults.put(2, 1);
			}
		}

		/**
		 * The result is stored under this callback's tabIndex, the tab that loaded.
		 */
		private void bindTabData(XExpandListView lv, DaltaviaPromptsView pview,
				TabData tabData, TabDataAdapter adapter) {
			// The list is shown and the prompt hidden even for an empty response. In that case the
			// adapter keeps its old data and the result is 2.
			int result = 0;
			lv.setVisibility(View.VISIBLE);
			pview.setVisibility(View.GONE);
			Logger.info(TAG, "onSuccess :" + tabData.tabList.size());

			if (tabData.tabList.size() > 0) {
				Logger.info(TAG, "reportEnterListPage");
				ListPageReporter.reportEnterListPage();
				// adapter bindata
				if (lv != null) {
					// The first group is expanded. Load-more stays enabled, and the footer shows
					// no-more on the last page or returns to idle otherwise.
					adapter.setData(tabData.tabList);
					lv.expandGroup(0);
					lv.setLoadMoreEnabled(true);
					if (tabData.isLastPage) {
						lv.showNoMore();
					} else {
						lv.stopLoadMore();
					}
				} else {
					Logger.info(TAG, "listView is null");
				}
				result = 0;

			} else {
				result = 2; // 没有应用
			}// end if tabData.tabList.size() > 0

			// The result overwrites any earlier one, so only the latest outcome is reported on
			// destroy.
			switch (tabIndex) {
			case 0:
				tabResults.put(0, result);
				break;

			case 1:
				tabResults.put(1, result);
				break;

			case 2:
				tabResults.put(2, result);

			default:
				break;
			}
		}

	}

	/**
	 * One listener is shared by all three lists.
	 */
	protected ExpandableListView.OnChildClickListener childClickListener = new ChildClickHandler(
			this);

	private ModuleEventSource.ModuleEventListener moduleListener = new ModuleEventHandler(
			this);

	boolean mShowAutoExchange;

	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		// These defaults match the field initialisers used when no state was saved.
		pauseOnScroll = savedInstanceState.getBoolean(
				"STATE_PAUSE_ON_SCROLL", false);
		pauseOnFling = savedInstanceState.getBoolean(
				"STATE_PAUSE_ON_FLING", true);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Both flags are saved so that onRestoreInstanceState can read them back.
		outState.putBoolean("STATE_PAUSE_ON_SCROLL",
				pauseOnScroll);
		outState.putBoolean("STATE_PAUSE_ON_FLING",
				pauseOnFling);

	}

}
