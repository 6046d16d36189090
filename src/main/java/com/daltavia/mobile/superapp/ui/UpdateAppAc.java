/*
 * Shows the apps that have pending updates and drives a single bulk-update button from the list
 * adapter's state. Creation builds the list with a count header, shows a no-network or loading
 * prompt, asks the update manager to refresh when online, then registers an app-module listener
 * and a connectivity receiver; destruction removes both and releases the adapter. loadUpdateInfo
 * rebuilds the shared appList from the update manager, sorts it and calls notifyListView, which
 * switches between list and empty layout and then restyles the button through
 * updateDownloadButton. Entry and exit are each reported once through reportStat.
 */
package com.daltavia.mobile.superapp.ui;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daltavia.mobile.app.AppContext;
import com.daltavia.mobile.app.R;
import com.daltavia.mobile.common.BaseActivity;
import com.daltavia.mobile.common.BaseHeaderActivity;
import com.daltavia.mobile.managers.ModuleManager;
import com.daltavia.mobile.modules.IAppModule;
import com.daltavia.mobile.modules.UpdateModule;
import com.daltavia.mobile.stat.StatEntry;
import com.daltavia.mobile.superapp.logic.App;
import com.daltavia.mobile.superapp.logic.StatReporter;
import com.daltavia.mobile.ui.DaltaviaPromptsView;
import com.daltavia.mobile.ui.XListView;
import com.daltavia.mobile.utils.PrefUtils;
import com.daltavia.utils.Logger;
import com.daltavia.utils.NetworkUtils;
import com.tencent.assistant.protocol.jce.AppUpdateInfo;

import java.util.ArrayList;
import java.util.Collections;

/**
 * 升级应用
 */
public class UpdateAppAc extends BaseHeaderActivity implements
		BaseActivity.ActivityCallback ,XListView.XListViewListener{
	private XListView appListView;
	private TextView countText;
	private Button updateButton;
	private TextView emptyText;
	private ImageView emptyIcon;
	private View progressView;
	private RelativeLayout emptyLayout;
	private LinearLayout listContainer;
	AppListAdapter adapter;
	private View headerView;

	private boolean firstLoad = true;

	/**
	 * One list object is shared with the adapter: it is passed to the AppListAdapter constructor
	 * and again in notifyListView, and loadUpdateInfo clears and refills it in place rather than
	 * replacing it.
	 */
	private ArrayList<App> appList = new ArrayList<App>();

	private DaltaviaPromptsView promptsView;
	static final String TAG = UpdateAppAc.class.getSimpleName();
	
	// 网络连接监听器
	private final BroadcastReceiver connectivityReceiver = new ConnectivityReceiver(this);

	// 升级按钮被点击
	private View.OnClickListener clickListener = new UpdateButtonClickListener(this);
	
	@Override
	public final void onActivityCreate(Bundle savedInstanceState) {
		super.onActivityCreate(savedInstanceState);
        setContentLayout(R.layout.update_app_activity);
		titleView.setText(R.string.update_app_title);
		
		// 应用显示区域
		listContainer = (LinearLayout) findViewById(R.id.update_app_list_container);
		// 空应用显示提示区域
		emptyLayout = (RelativeLayout) findViewById(R.id.update_app_empty_layout);
		
		// 一键升级按钮
		updateButton = (Button) findViewById(R.id.update_app_button);
		updateButton.setOnClickListener(clickListener);
		
		// 应用列表页面
		appListView = (XListView) findViewById(R.id.update_app_list);
		// 列表首部显示
		headerView = LayoutInflater.from(this).inflate(
				R.layout.update_app_list_header, null);
		// The count label lives in the inflated header, not in the activity layout, so it is
		// looked up on headerView.
		countText = (TextView) headerView.findViewById(R.id.update_app_count);
		promptsView = (DaltaviaPromptsView) findViewById(R.id.prompts_view);
		emptyIcon = (ImageView) emptyLayout.findViewById(R.id.empty_icon);
		emptyText = (TextView) emptyLayout.findViewById(R.id.empty_text);

		progressView = emptyLayout
				.findViewById(R.id.empty_progress);
		// The empty layout is set up once as a fixed "no updates" state: text and icon shown,
		// progress hidden.
		emptyText.setText(R.string.update_app_empty);
		emptyText.setTextColor(getResources().getColor(
				R.color.update_app_empty_text));
		progressView.setVisibility(View.INVISIBLE);
		emptyIcon.setImageResource(R.drawable.update_app_empty_icon);
		emptyIcon.setVisibility(View.VISIBLE);

		// The header is added before setAdapter, because older platform versions reject headers
		// added after an adapter is set.
		appListView.addHeaderView(headerView);
		appListView.initHeader();
		appListView.setXListViewListener(this);
		appListView.initFooter();
		adapter = new AppListAdapter(this ,appListView, appList);
		appListView.setAdapter(adapter);
		// The adapter doubles as the item click listener, so row taps are handled where row state
		// lives.
		appListView.setOnItemClickListener(adapter);

		appListView.setVerticalScrollBarEnabled(true);
		
		// The update check runs only when the network is up; offline, the no-network prompt stays
		// and no request is made.
		boolean bIsContentShow = true;
		if (!NetworkUtils.isNetworkAvailable(this)) {
			promptsView.clearPrompts().showNoNetwork();
			bIsContentShow = false;
		} else {
			listContainer.setVisibility(View.VISIBLE);
			promptsView.clearPrompts().showLoading();
			Logger.debug(TAG, "mLoadingView.clearPrompts().showPromptsWaiting();");
			emptyLayout.setVisibility(View.GONE);
		}
		if (bIsContentShow) {
			// 检查更新
			refreshUpdateState();
		}
		// 监听应用状态变化
		AppContext.getInstance().addListener(appModuleListener);
		if (adapter!=null)
		{
			// Runs whether or not the network is available, so the adapter refreshes its own state
			// even offline.
			adapter.refresh();
		}

		// 监听网络变化
		IntentFilter filter = new IntentFilter();
		filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		registerReceiver(connectivityReceiver, filter);

		reportStat(true);
	}

	
	/**
	 * 上报统计信息 
	 * @param isEnter 是否为进入页面
	 */
	private void reportStat(boolean isEnter) {
		// Entry and exit differ only in the action code; count is the update manager's current
		// update count at the moment of reporting.
		StatEntry entry = new StatEntry();
		if (isEnter) {
			entry.action = 200;
		} else {
			entry.action = 201;
		}
		entry.packageName = "";
		entry.pageNo = 1;
		entry.position = 0;
		entry.versionName = "";
		entry.result = ((appList != null && appList.size() >= 0) ? 0 : 2);
		entry.count = AppContext.getInstance().getUpdateManager().getUpdateCount(false);
		entry.type = 1;
		entry.moduleId = 111;
		entry.label = "";
		entry.detail = "";
		StatReporter.report(entry);
	}
	
	
	/**
	 * Static so both onActivityCreate and onRefresh can trigger the same server refresh through
	 * the update manager.
	 */
	final static void refreshUpdateState() {
		AppContext.getInstance().getUpdateManager().refresh(true);
	}

	/** The list's refresh and the no-network prompt's retry ask the server again. */
	@Override
	public final void onRefresh() {
		refreshUpdateState();
	}

	@Override
	protected final void onActivityStart() {
		super.onActivityStart();
        // Stores the current time under this key on every start, then asks UpdateModule to check
        // for updates.
        PrefUtils.putLong("NOTIFICATION_DAY_START_UPDATE_APP_ACTIVITY", System.currentTimeMillis());
        ModuleManager.getInstance().getModule(UpdateModule.class).checkUpdate();
	}

	@Override
	protected final void onActivityDestroy() {
		super.onActivityDestroy();
		// Teardown undoes creation: the static adapter state is reset, the module listener
		// removed, the adapter released and the receiver unregistered.
		AppListAdapter.reset();
		AppContext.getInstance().removeListener(appModuleListener);
		if (adapter!=null)
		{
			adapter.release();
		}
		unregisterReceiver(connectivityReceiver);
		reportStat(false);
	}

	protected final void notifyListView() {
		// Visibility follows the update manager's count, not appList.size(); for example, a count
		// of 3 shows the list with "3" plus the suffix string in the header.
		int count = AppContext.getInstance().getUpdateManager().getUpdateCount(false);
		Logger.debug(TAG ,"notifyListview count:" + count);
		if (count > 0) {
			listContainer.setVisibility(View.VISIBLE);
			emptyLayout.setVisibility(View.GONE);
			countText.setText(count + getString(R.string.update_app_count_suffix));
			adapter.setData(appList);
			adapter.notifyDataSetChanged();
		} else {
			listContainer.setVisibility(View.GONE);
			emptyLayout.setVisibility(View.VISIBLE);
		}
		// The button is restyled in both branches, so it reflects adapter state even when the list
		// is hidden.
		updateDownloadButton();
	}

	
	
	/**
	 * 更新下方的按钮状态
	 */
	public final void updateDownloadButton() {
		// Busy states take priority: waiting, then loading, then default. When not busy, a
		// selection wins, then failure, then loading. For example, not busy, nothing selected and
		// failed gives an enabled retry button.
		if (adapter.isBusy()) {
			if (adapter.isWaiting()){
				setButtonText(R.string.update_app_waiting);
			} else if (adapter.isLoading()) {
				disableButton();
			} else {
				setButtonText(R.string.update_app_button_default);
			}
		} else {
			if (adapter.hasSelected()) {
				updateButton.setEnabled(true);
				updateButton.setText(getString(R.string.update_app_selected));
				updateButton.setTextColor(Color.parseColor("#3596f8"));
				updateButton.setBackgroundResource(R.drawable.update_button_selected_bg);
			} else {
				if (adapter.isFailed()) {
					setButtonText(R.string.update_app_retry);
				} else  if (adapter.isLoading()) {
					disableButton();
				} else {
					setButtonText(R.string.update_app_button_default);
				}
			}
		}
	}

	/**
	 * The only path that disables the button; every other path re-enables it.
	 */
	private void disableButton() {
		updateButton.setEnabled(false);
		updateButton.setText(getString(R.string.update_app_updating));
		updateButton.setTextColor(Color.WHITE);
		updateButton.setBackgroundResource(R.drawable.update_button_bg);
	}
	
	/**
	 * 设置按钮文本
	 * 
	 * @param resId 文本资源id
	 */
	public final void setButtonText(int resId) {
		// Resets enabled state, colour and background every time, which undoes both the selected
		// styling and the disabled state.
		updateButton.setEnabled(true);
		updateButton.setTextColor(Color.WHITE);
		updateButton.setBackgroundResource(R.drawable.update_button_bg);
		updateButton.setText(getString(resId));
	}

	/**
	 * 加载可升级软件列表，设置列表界面UI布局
	 */
	public final void loadUpdateInfo() {
		promptsView.setVisibility(View.GONE);
		Logger.debug(TAG ,"mLoadingView.setVisibility(View.GONE);");

		// Cleared first so that repeated calls rebuild the list instead of appending duplicates.
		appList.clear();

		for (AppUpdateInfo info : AppContext.getInstance().getUpdateManager().getUpdateInfos()) {
			App app = App.parseAppFromInfo(info);
			appList.add(app);
		}
		// sCompType is a static field on App, so setting NAME here, before the sort, also leaves
		// it set for later comparisons.
		App.sCompType = App.CompType.NAME;
		Collections.sort(appList);
		notifyListView();

	}

	// 应用模块回调
	private IAppModule.Listener appModuleListener = new AppModuleListener(this);
	
}
