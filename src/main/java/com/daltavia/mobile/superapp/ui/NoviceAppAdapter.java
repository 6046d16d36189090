/*
 * Shows novice apps as check boxes and tracks which are chosen. The selection starts as every app
 * and is reported to the callback from the constructor, then again after each tap toggles a row.
 * getSelected returns the live list that install actions read.
 */
package com.daltavia.mobile.superapp.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;

import com.daltavia.mobile.app.R;
import com.daltavia.mobile.superapp.logic.App;

import java.util.ArrayList;
import java.util.List;

/**
 * The grid of novice apps, each selected at first; a tap selects or leaves it.
 */
final class NoviceAppAdapter extends BaseAdapter {
	interface Callback {
		void onSelectionChanged(int selectedCount);
	}

	private final Context context;
	private final List<App> apps;
	private final List<App> selected = new ArrayList<App>();
	private final Callback callback;

	NoviceAppAdapter(Context context, List<App> apps, Callback callback) {
		this.context = context;
		// A null list becomes empty, so the grid shows nothing and the first callback reports 0.
		this.apps = apps != null ? apps : new ArrayList<App>();
		this.callback = callback;
		selected.addAll(this.apps);
		callback.onSelectionChanged(selected.size());
	}

	final List<App> getSelected() {
		return selected;
	}

	@Override
	public int getCount() {
		return apps.size();
	}

	@Override
	public Object getItem(int position) {
		return apps.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.novice_app_item, parent, false);
		}
		final App app = apps.get(position);
		CheckBox check = (CheckBox) convertView.findViewById(R.id.novice_app_check);
		check.setText(app.name);
		// The check state comes from the selection list, not the recycled view, so reused cells
		// show the right state.
		check.setChecked(selected.contains(app));
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// remove returns true when the app was selected, so a tap unselects it; otherwise
				// it is added, e.g. 3 selected drops to 2, then back to 3.
				if (!selected.remove(app)) {
					selected.add(app);
				}
				notifyDataSetChanged();
				callback.onSelectionChanged(selected.size());
			}
		});
		return convertView;
	}
}
