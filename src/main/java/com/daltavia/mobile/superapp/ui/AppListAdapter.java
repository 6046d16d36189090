/*
 * An expandable-list adapter with two modes chosen by the constructor. Built with groups, it shows
 * one title row per AppGroup with that group's apps as children. Built with a flat app list, it
 * shows each app as a childless group drawn as an update row. getGroupCount, getGroup and
 * getGroupView test apps != null to pick the mode. In flat mode, onItemClick toggles the package
 * in a static selection set shared by all instances, and the rows and busy checks read states from
 * QQDownloadManager; reset clears the selection.
 */
package com.daltavia.mobile.superapp.ui;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.daltavia.mobile.app.R;
import com.daltavia.mobile.qqdownload.QQDownloadManager;
import com.daltavia.mobile.superapp.logic.App;
import com.daltavia.mobile.superapp.logic.AppGroup;
import com.daltavia.mobile.ui.XExpandListView;
import com.daltavia.mobile.ui.XListView;
import com.daltavia.utils.FileSizeUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

/**
 * The apps of a list page by page: a group per page, its title shown when groups are. Its flat
 * form (an XListView shows the groups) lists updates, an app a group, each with its download state;
 * a tap selects an app for the one-key update.
 */
public class AppListAdapter extends BaseExpandableListAdapter implements AdapterView.OnItemClickListener {
	/** The packages selected for update, kept while the update screen comes and goes. */
	private static final Set<String> selected = new HashSet<String>();

	private final Activity activity;
	/**
	 * Set in grouped mode, where apps stays null; that null is what selects grouped mode.
	 */
	private ArrayList<AppGroup> groups;
	private ArrayList<App> apps;
	private int refer;
	private LayoutInflater inflater;
	private boolean showGroup;
	private boolean showRemark;

	/**
	 * Grouped-mode constructor. It leaves inflater null, so init must be called before any view is
	 * built. listView, scene, sourceScene and title are not stored.
	 */
	public AppListAdapter(Activity activity, XExpandListView listView, ArrayList<AppGroup> groups, int scene,
			int sourceScene, int refer, String title) {
		this.activity = activity;
		this.groups = groups;
		this.refer = refer;
	}


	/**
	 * Flat-mode constructor. inflater is set here, so init is not needed.
	 */
	public AppListAdapter(Activity activity, XListView listView, ArrayList<App> apps) {
		this.activity = activity;
		this.apps = apps;
		inflater = LayoutInflater.from(activity);
	}

	public static void reset() {
		selected.clear();
	}

	public final void setData(ArrayList<App> apps) {
		this.apps = apps;
	}

	public final void refresh() {
		notifyDataSetChanged();
	}

	/**
	 * Reads apps, so this check and the ones built on it are for flat mode, where apps is set.
	 */
	private boolean any(QQDownloadManager.State state) {
		for (App app : apps) {
			// Returns on the first match. A package with no download yet has a null state and
			// never matches.
			if (QQDownloadManager.getInstance().getState(app.packageName) == state) {
				return true;
			}
		}
		return false;
	}

	public final boolean isWaiting() {
		return any(QQDownloadManager.State.WAITING);
	}

	public final boolean isLoading() {
		return any(QQDownloadManager.State.DOWNLOADING);
	}

	public final boolean isBusy() {
		return isWaiting() || isLoading();
	}

	public final boolean isFailed() {
		return any(QQDownloadManager.State.FAILED);
	}

	public final boolean hasSelected() {
		return !selected.isEmpty();
	}

	static boolean isSelected(App app) {
		return selected.contains(app.packageName);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		App app = (App) parent.getItemAtPosition(position);
		// remove returns false when the package was not selected, and the package is then added,
		// so one tap selects and the next deselects. A null item is ignored, but the list is still
		// refreshed.
		if (app != null && !selected.remove(app.packageName)) {
			selected.add(app.packageName);
		}
		// Next, the activity is cast to UpdateAppAc, so this listener may only be attached by that
		// screen.
		notifyDataSetChanged();
		((UpdateAppAc) activity).updateDownloadButton();
	}

	private View getUpdateView(App app, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.update_app_item, parent, false);
		}
		// The state is null until a download is asked for. The info text is then the version, the
		// formatted size and, once set, the state's name such as DOWNLOADING, joined by two
		// spaces.
		QQDownloadManager.State state = QQDownloadManager.getInstance().getState(app.packageName);
		((TextView) convertView.findViewById(R.id.app_name)).setText(app.name);
		((TextView) convertView.findViewById(R.id.app_info)).setText(app.versionName + "  "
				+ FileSizeUtils.format(app.size) + (state != null ? "  " + state : ""));
		((CheckBox) convertView.findViewById(R.id.update_app_check)).setChecked(isSelected(app));
		return convertView;
	}

	/**
	 * In grouped mode this must run before the list asks for views, because that constructor
	 * leaves inflater null.
	 */
	public final void init() {
		inflater = LayoutInflater.from(activity);
	}

	public final void setShowGroup(boolean showGroup) {
		this.showGroup = showGroup;
	}

	public final void setShowRemark(boolean showRemark) {
		this.showRemark = showRemark;
	}

	/** The page reported with the list's stats: its refer. */
	public final int getPageId() {
		return refer;
	}

	/**
	 * Swaps in an empty list rather than null, so grouped mode then reports 0 groups instead of
	 * failing. The list given to the constructor is left as it was.
	 */
	public final void release() {
		groups = new ArrayList<AppGroup>();
	}

	@Override
	public int getGroupCount() {
		// In flat mode each app is one group; in grouped mode each page is.
		return apps != null ? apps.size() : groups.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Flat rows have no children.
		return apps != null ? 0 : groups.get(groupPosition).apps.size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return apps != null ? apps.get(groupPosition) : groups.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// Grouped mode only; flat mode reports no children, so the list does not ask for any.
		return groups.get(groupPosition).apps.get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Child ids are the apps' ids, but hasStableIds returns false, so the list does not rely
		// on them across data changes.
		return ((App) getChild(groupPosition, childPosition)).id;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		if (apps != null) {
			// In flat mode the whole update row is the group view.
			return getUpdateView(apps.get(groupPosition), convertView, parent);
		}
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.app_list_group, parent, false);
		}
		TextView title = (TextView) convertView.findViewById(R.id.group_title);
		title.setText(groups.get(groupPosition).title);
		// When showGroup is false only the title text is hidden; the group row itself is still
		// there.
		title.setVisibility(showGroup ? View.VISIBLE : View.GONE);
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
			ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.app_list_item, parent, false);
		}
		App app = (App) getChild(groupPosition, childPosition);
		((TextView) convertView.findViewById(R.id.app_name)).setText(app.name);
		((TextView) convertView.findViewById(R.id.app_info)).setText(app.versionName + "  " + FileSizeUtils.format(app.size));
		TextView remark = (TextView) convertView.findViewById(R.id.app_remark);
		remark.setText(app.remark);
		// The remark is shown only after setShowRemark(true) and is hidden by default.
		remark.setVisibility(showRemark ? View.VISIBLE : View.GONE);
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Children are selectable, so a child click listener on the list receives their taps.
		return true;
	}
}
