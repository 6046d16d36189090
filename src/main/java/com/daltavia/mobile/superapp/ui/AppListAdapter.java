package com.daltavia.mobile.superapp.ui;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.daltavia.mobile.app.R;
import com.daltavia.mobile.superapp.logic.App;
import com.daltavia.mobile.superapp.logic.AppGroup;
import com.daltavia.mobile.ui.XExpandListView;
import com.daltavia.utils.FileSizeUtils;

import java.util.ArrayList;

/**
 * The apps of a list page by page: a group per page, its title shown when groups are.
 */
public class AppListAdapter extends BaseExpandableListAdapter {
	private final Activity activity;
	private ArrayList<AppGroup> groups;
	private final int refer;
	private LayoutInflater inflater;
	private boolean showGroup;
	private boolean showRemark;

	public AppListAdapter(Activity activity, XExpandListView listView, ArrayList<AppGroup> groups, int scene,
			int sourceScene, int refer, String title) {
		this.activity = activity;
		this.groups = groups;
		this.refer = refer;
	}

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

	public final void release() {
		groups = new ArrayList<AppGroup>();
	}

	@Override
	public int getGroupCount() {
		return groups.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return groups.get(groupPosition).apps.size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return groups.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return groups.get(groupPosition).apps.get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return ((App) getChild(groupPosition, childPosition)).id;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.app_list_group, parent, false);
		}
		TextView title = (TextView) convertView.findViewById(R.id.group_title);
		title.setText(groups.get(groupPosition).title);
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
		remark.setVisibility(showRemark ? View.VISIBLE : View.GONE);
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
}
