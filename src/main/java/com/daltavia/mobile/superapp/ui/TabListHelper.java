/*
 * Adapts one tab's expandable list of app groups. The group list made here is shared with the base
 * adapter, so setData replaces its contents in place and redraws instead of swapping lists. Once
 * registered with the app context it redraws on every update-info or download change until
 * unregister removes it.
 */
package com.daltavia.mobile.superapp.ui;

import android.app.Activity;

import com.daltavia.mobile.app.AppContext;
import com.daltavia.mobile.modules.IAppModule;
import com.daltavia.mobile.superapp.logic.AppGroup;
import com.daltavia.mobile.superapp.logic.TabDataAdapter;
import com.daltavia.mobile.superapp.logic.TabType;
import com.daltavia.mobile.ui.XExpandListView;

import java.util.ArrayList;
import java.util.List;

/**
 * The list of a software centre tab: its pages, a group each; registered, it follows the downloads.
 */
final class TabListHelper extends AppListAdapter implements TabDataAdapter, IAppModule.Listener {
	private final ArrayList<AppGroup> groups;
	private final TabType type;

	TabListHelper(Activity activity, XExpandListView listView, TabType type, int scene, int sourceScene) {
		// A fresh list is made here so the same instance reaches both the base adapter and the
		// groups field.
		this(activity, listView, type, new ArrayList<AppGroup>(), scene, sourceScene);
	}

	private TabListHelper(Activity activity, XExpandListView listView, TabType type, ArrayList<AppGroup> groups,
			int scene, int sourceScene) {
		super(activity, listView, groups, scene, sourceScene, 102, "");
		this.groups = groups;
		this.type = type;
	}

	@Override
	public void setData(List<AppGroup> tabList) {
		groups.clear();
		groups.addAll(tabList);
		notifyDataSetChanged();
	}

	final boolean hasData() {
		// An empty group list, including before any setData call, counts as no data.
		return !groups.isEmpty();
	}

	/** The tab reported with the stats: 1 home, 2 apps, 3 games. */
	final int getUiId() {
		return type.ordinal() + 1;
	}

	final void register() {
		AppContext.getInstance().addListener(this);
	}

	final void unregister() {
		AppContext.getInstance().removeListener(this);
	}

	@Override
	public void onUpdateInfoLoaded() {
		notifyDataSetChanged();
	}

	@Override
	public void onDownloadChanged() {
		notifyDataSetChanged();
	}
}
