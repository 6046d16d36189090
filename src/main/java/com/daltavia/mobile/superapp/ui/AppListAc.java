/*
 * Shows a paged, grouped app list whose kind comes from the intent extra "applist_content".
 * onCreateContent maps that code to a stats refer value and to a banner tab id, builds the
 * adapter, adds any banner header and then attaches the adapter. initListTab copies the code into
 * listTab and calls loadData, which picks the AppContext request and hands it tabDataCallback;
 * loading keeps a second request from starting. updateListState records the outcome for the page
 * statistic sent in onRelease. Tapping an app row opens AppDetailAc with the scene, refer and
 * title.
 */
package com.daltavia.mobile.superapp.ui;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ExpandableListView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.daltavia.mobile.app.AppContext;
import com.daltavia.mobile.app.R;
import com.daltavia.mobile.common.BaseHeaderActivity;
import com.daltavia.mobile.managers.ToastManager;
import com.daltavia.mobile.stat.StatEntry;
import com.daltavia.mobile.superapp.banner.FixBannerFactory;
import com.daltavia.mobile.superapp.logic.App;
import com.daltavia.mobile.superapp.logic.AppGroup;
import com.daltavia.mobile.superapp.logic.CategoryType;
import com.daltavia.mobile.superapp.logic.StatReporter;
import com.daltavia.mobile.superapp.logic.TabDataCallback;
import com.daltavia.mobile.superapp.logic.TabListResult;
import com.daltavia.mobile.ui.DaltaviaPromptsView;
import com.daltavia.mobile.ui.XExpandListView;
import com.daltavia.utils.Logger;
import com.daltavia.utils.NetworkUtils;

import java.util.ArrayList;

public class AppListAc extends BaseHeaderActivity implements
		ExpandableListView.OnChildClickListener, XExpandListView.OnLoadMoreListener {
	static final String TAG = AppListAc.class.getSimpleName();

	XExpandListView listView;

	AppListAdapter adapter;

	DaltaviaPromptsView promptsView;

	ArrayList<AppGroup> items = new ArrayList<AppGroup>();

	/**
	 * Copied from applist_content in initListTab; loadData switches on it to pick the request.
	 */
	private int listTab = 0;// 列表展现类型

	/**
	 * Within this class only loadData writes these flags: loading blocks any further loadData call
	 * until it is reset, and page is only read.
	 */
	boolean dataRequested = false;
	int page = 0;
	boolean loading = false;
	/**
	 * Outcome code from updateListState, sent as loadState by reportStat.
	 */
	int listState = 0;

	private int scene;// 场景
	private int sourceScene;// 场景

	/**
	 * 104 stays for content 2 and unknown codes; 3, 4, 8 and 10 change it to 105, 107, 106 and
	 * 108.
	 */
	private int refer = 104;// 上报时的来源
	private String title = "";// 跳转时列表的标题
	boolean extraFlag = false;

	private boolean fixBannerAdded = false;
	private TabDataCallback tabDataCallback = new AppListTabCallback(this);

	protected boolean pauseOnScroll = false;
	protected boolean pauseOnFling = true;
	protected ImageLoader imageLoader = ImageLoader.getInstance();

	@Override
	protected final void onCreateContent(Bundle savedInstanceState) {
		super.onCreateContent(savedInstanceState);
		setContentLayout(R.layout.app_list);

		listView = (XExpandListView) findViewById(R.id.app_list_view);

		promptsView = (DaltaviaPromptsView) findViewById(R.id.prompts_view);

		int content = getIntent().getIntExtra("applist_content", 0);
		title = getIntent().getStringExtra("title");
		switch (content) {
		case 3:
			// 3必备
			refer = 105;
			break;
		case 4:
			// 5热门
			refer = 107;
			break;
		case 8:
			// 6最新
			refer = 106;
			break;
		case 10:
			refer = 108;
			break;
		default:
			break;
		}
		// getTitleText reads the "title" extra again and stores it in title as a side effect.
		titleView.setText(getTitleText());

		// 上拉刷新
		listView.setPullLoadEnable();
		listView.setLoadMoreListener(this);
		listView.setOnGroupCollapseListener(new AppListGroupCollapseListener(this));

		// Either extra, when missing, defaults to -1, and that value is passed on to the adapter.
		scene = getIntent().getIntExtra("EXTAR_KEY_SCENE", -1);
		sourceScene = getIntent().getIntExtra("EXTAR_KEY_SOURCESCENE", -1);

		// The adapter gets title here, before the end of this method may clear it.
		adapter = new AppListAdapter(this, listView, items, scene, sourceScene, refer,
				title);
		adapter.init();

		listView.setOnChildClickListener(this);
		// 显示分组线
		if (getIntent().getBooleanExtra("SHOW_GROUP", false)) {
			// The floating group header needs SHOW_GROUP, and SHOW_GROUP_FLOAT_TV, which defaults
			// to true.
			if (getIntent().getBooleanExtra("SHOW_GROUP_FLOAT_TV", true)) {
				View dateLayout = LayoutInflater.from(this).inflate(
						R.layout.group_float_header, null);
				listView.setFloatHeaderView(dateLayout);
			}
			adapter.setShowGroup(true);
		} else {
			adapter.setShowGroup(false);
		}

		// 添加二级页头部广告
		if (!fixBannerAdded) {
			// -1 means no banner; only codes 2, 3, 4, 8 and 10 set a tab id.
			int tabId = -1;
			switch (content) {
			case 3:// 必备
				tabId = 6;
				break;
			case 4:// 热门
				tabId = 8;
				break;
			case 8:// 最新
				tabId = 7;
				break;
			case 2://本期
				tabId = 5;
				break;
			case 10:// 应用游戏分类
				// Category lists derive the banner tab id from the page title.
				tabId = CategoryType
						.fromTitle(getTitleText());
				break;
			default:
				// 其他二级页都没得banner
			}

			// The flag is set before the banner is built, so a failed or null banner is never
			// tried again.
			fixBannerAdded = true;

			if (tabId < 0) {
				Logger.warn(TAG, "unKnow tabId,and no fixBanner will be added");
			} else {
				Bundle args = new Bundle();
				args.putInt("EXTAR_KEY_SOURCESCENE", scene);
				args.putInt("refer", refer);
				args.putString("refer_class", title);
				// 构造广告View
				View fixBanner = FixBannerFactory.createBannerView(this, tabId, args);

				// 添加广告View
				if (fixBanner != null) {
					// The header is added before setAdapter below, which older ListView versions
					// require.
					listView.addHeaderView(fixBanner);
				}
			}
		}

		listView.setAdapter(adapter);

		// addOnLayoutChangeListener only exists from API 11, Honeycomb.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			listView.addOnLayoutChangeListener(new AppListLayoutChangeListener(this));
		}
		initListTab();
		// Only category lists, with refer 108, keep the title for stats and detail intents; other
		// lists send an empty refer_class from here on.
		if (refer != 108) {
			title = "";
		}
	}

	private String getTitleText() {
		title = getIntent().getStringExtra("title");
		return title;
	}

	/**
	 * action is 200 on success and 201 otherwise; onRelease always passes false.
	 */
	private void reportStat(boolean operateSucc) {
		StatEntry entry = new StatEntry();

		if (operateSucc) {
			entry.action = 200;
		} else {
			entry.action = 201;
		}

		entry.label = "";
		entry.reportType = 1;
		entry.position = 0;
		entry.packageName = "";
		entry.loadState = listState;
		entry.pageId = adapter.getPageId();

		// 页面场景
		entry.scene = 0;
		entry.refer = refer;
		entry.referClass = title;
		entry.extra = "";

		StatReporter.report(entry);
	}

	/**
	 * 获取列表类型并加载数据
	 */
	private void initListTab() {

		// A content of 0 becomes 7 only if a color_card extra is present; otherwise it stays 0.
		int content = getIntent().getIntExtra("applist_content", 0);
		if (content == 0) {
			// 没有跳转类型需要动态获取
			int colorCard = getIntent().getIntExtra("color_card", -1);
			if (colorCard != -1) {
				content = 7;
			}
		}

		Logger.debug(TAG, "listTab == " + content);
		listTab = content;

		// The loading prompt shows first; without a network it is cleared and replaced by the
		// no-network prompt.
		promptsView.showLoading();

		if (NetworkUtils.isNetworkAvailable(this)) {
			loadData();
		} else {
			promptsView.clearPrompts().showNoNetwork();
		}
	}

	@Override
	protected final void onRelease() {
		super.onRelease();
		adapter.release();
		reportStat(false);
	}

	@Override
	public final void onLoadMore() {
		// Offline, the footer is stopped at once so it does not stay in its loading state.
		if (!NetworkUtils.isNetworkAvailable(this)) {
			ToastManager.getInstance().showToast(
					R.string.network_unavailable);
			listView.stopLoadMore();
		} else {
			listView.startLoadMore();
			loadData();
		}
	}

	final void loadData() {
		if (loading) {
			Logger.info(TAG, "the data is loading and this request is returned");
		} else {
			loading = true;
			// With page 0 the first request is page 1; the tab-5 request only takes a first-page
			// flag, true when nextPage is 1.
			int nextPage = page + 1;

			dataRequested = true;

			switch (listTab) {
			case 2://本期
				adapter.setShowRemark(false);
				AppContext.getInstance().requestTabList(tabDataCallback, 5, nextPage == 1);
				break;
			case 3:// 必备
				adapter.setShowRemark(true);
				AppContext.getInstance().requestEssentialList(tabDataCallback, nextPage);
				break;
			case 4:// 热门
				adapter.setShowRemark(true);
				AppContext.getInstance().requestHotList(tabDataCallback, nextPage);
				break;
			case 8:// 最新
				// The latest list leaves the adapter's remark setting unchanged.
				AppContext.getInstance().requestLatestList(tabDataCallback, nextPage);
				break;
			case 10:
				long categoryId = getIntent().getLongExtra("category_id", -1);
				int categorytype = CategoryType
						.fromTitle(getTitleText());
				// Category requests pass no page number, only a flag that is true while page is 0.
				boolean isCleanList = page == 0;
				AppContext.getInstance().requestCategoryList(categoryId, isCleanList, tabDataCallback,
						categorytype);
				break;
			default:
				break;
			}
		}
	}

	// 根据加载结果更新列表状态：0有数据，1加载失败，2无数据
	void updateListState(TabListResult result, boolean success) {
		// e.g. success with null or zero items gives 2, any failure gives 1, and a non-empty
		// success gives 0.
		if (success) {
			if (result != null && result.items.size() > 0) {
				listState = 0;
			} else {
				listState = 2;
			}
		} else {
			listState = 1;
		}
	}

	@Override
	protected final void onNetworkConnected() {
		super.onNetworkConnected();
		// A reconnect reloads only when nothing has been loaded yet.
		if (items == null || items.isEmpty()) {
			initListTab();
		}
	}

	@Override
	public boolean onChildClick(ExpandableListView parent, View v,
			int groupPosition, int childPosition, long id) {
		App item = (App) parent.getExpandableListAdapter()
				.getChild(groupPosition, childPosition);
		// Only TYPE_APP rows open the detail page; returning false leaves the click unconsumed.
		if (item.mType == App.Type.TYPE_APP) {
			Intent intent = new Intent(this, AppDetailAc.class);
			intent.putExtra("APP_KEY", item);
			intent.putExtra("EXTAR_KEY_SOURCESCENE", scene);
			intent.putExtra("refer", refer);
			intent.putExtra("refer_class", title);
			startActivity(intent);
		}

		return false;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The listener is rebuilt on every resume, so it picks up the pause flags restored from
		// saved state.
		listView.setImageScrollListener(new PauseOnScrollListener(imageLoader, pauseOnScroll, pauseOnFling));
	}

	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		// The defaults match the field initialisers, false for scroll and true for fling.
		pauseOnScroll = savedInstanceState
				.getBoolean("STATE_PAUSE_ON_SCROLL", false);
		pauseOnFling = savedInstanceState
				.getBoolean("STATE_PAUSE_ON_FLING", true);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putBoolean("STATE_PAUSE_ON_SCROLL", pauseOnScroll);
		outState.putBoolean("STATE_PAUSE_ON_FLING", pauseOnFling);
	}

}
