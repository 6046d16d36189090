/*
 * Shows the essential-app picker: a grid built from the parcelable App list passed under
 * EXTRA_APP_LIST, a close button and an install button. On creation it reports the list-page
 * entry, marks NOVICE_NECESSARY as shown and sends a page statistic with action 200; onDestroy
 * sends one with 201. startDownload stamps a file with fixed type, scene and refer, and queues it
 * only when DownloadPreChecker allows it.
 */
package com.daltavia.mobile.superapp.ui;

import android.os.Bundle;
import android.widget.Button;
import android.widget.GridView;
import android.widget.RelativeLayout;

import com.daltavia.mobile.app.R;
import com.daltavia.mobile.common.BaseHeaderActivity;
import com.daltavia.mobile.qqdownload.DownloadPreChecker;
import com.daltavia.mobile.qqdownload.FileType;
import com.daltavia.mobile.qqdownload.QQDownloadManager;
import com.daltavia.mobile.qqdownload.YybAppDownloadFile;
import com.daltavia.mobile.stat.StatEntry;
import com.daltavia.mobile.superapp.logic.App;
import com.daltavia.mobile.superapp.logic.EssentialStatReporter;
import com.daltavia.mobile.superapp.logic.StatReporter;
import com.daltavia.mobile.utils.PrefUtils;
import com.daltavia.utils.Logger;

import java.util.ArrayList;

public class NoviceNecessary extends BaseHeaderActivity {
	private static final String TAG = NoviceNecessary.class.getSimpleName();

	/**
	 * Intent key for the App list; it is static but not final.
	 */
	public static String EXTRA_APP_LIST = "EssentialAppList";

	private Button closeButton;

	private Button installButton;

	private GridView gridView;

	ArrayList<App> appList = new ArrayList<App>();

	NoviceAppAdapter adapter;

	private NoviceAppAdapter.Callback adapterCallback = new NoviceAdapterCallback(
			this);

	/**
	 * 设置下载参数并开始下载
	 */
	boolean startDownload(YybAppDownloadFile file) {
		// Type, both scenes and refer 100 are fixed here; refer 100 matches the value
		// reportPageStat sends.
		file.type = FileType.YYBAPK;
		file.scene = 10000004;
		file.sourceScene = 10000004;
		file.putExtra("refer", 100);
		boolean started;
		// The pre-checker gets a listener bound to this file; the download starts at once only
		// when the check returns true, and the result tells the caller which case happened.
		if (DownloadPreChecker.check(this, file, new NoviceDownloadListener(this, file))) {
			QQDownloadManager.getInstance().download(file, null);
			started = true;
		} else {
			started = false;
		}
		return started;
	}

	@Override
	protected final void onCreateContent(Bundle savedInstanceState) {
		super.onCreateContent(savedInstanceState);
		setContentView(R.layout.novice_necessary);
		Logger.debug(TAG, "reportEnterListPage");
		// 上报统计数据
		EssentialStatReporter.reportEnterListPage();

		RelativeLayout rootLayout = (RelativeLayout) findViewById(R.id.novice_necessary_root);

		installButton = (Button) findViewById(R.id.novice_install_button);

		gridView = (GridView) findViewById(R.id.novice_app_grid);

		closeButton = (Button) findViewById(R.id.novice_close_button);

		closeButton.setOnClickListener(new NoviceCloseClickListener(this));

		// 170 of 255 gives about 67% opacity; the root layout must have a background drawable.
		rootLayout.getBackground().setAlpha(170);

		// Without the extra this is null, and reportPageStat then reports loadState 1.
		appList = getIntent().getParcelableArrayListExtra(EXTRA_APP_LIST);
		// 标记为已经弹出
		PrefUtils.putBoolean("NOVICE_NECESSARY", true);
		adapter = new NoviceAppAdapter(this, appList,
				adapterCallback);
		gridView.setAdapter(adapter);

		installButton.setOnClickListener(new NoviceInstallClickListener(this));

		reportPageStat(true);
	}

	private void reportPageStat(boolean operateSucc) {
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
		// null gives 1, an empty list 2, and any apps 0.
		entry.loadState = appList != null ? (appList.size() > 0 ? 0 : 2) : 1;
		entry.pageId = 9;

		// 页面场景
		entry.scene = 0;
		entry.refer = 100;
		entry.referClass = "";
		entry.extra = "";

		StatReporter.report(entry);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Reports again on destroy, with action 201.
		reportPageStat(false);
	}

	@Override
	public void onBackPressed() {
		// Finishes with no exit animation.
		finish();
		overridePendingTransition(0, 0);
	}

	/**
	 * Lets outside callers turn the install button on or off.
	 */
	public final void setInstallEnabled(boolean enable) {
		installButton.setEnabled(enable);
	}
}
