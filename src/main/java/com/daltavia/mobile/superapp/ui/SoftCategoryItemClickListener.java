/*
 * Opens the app list of the tapped cell; the position indexes the activity's categories list,
 * which is also the adapter's list.
 */
package com.daltavia.mobile.superapp.ui;

import android.view.View;
import android.widget.AdapterView;

final class SoftCategoryItemClickListener implements AdapterView.OnItemClickListener {
	private final SoftCategoryAc activity;

	SoftCategoryItemClickListener(SoftCategoryAc activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		CategoryAdapter.openCategory(activity, activity.categories.get(position));
	}
}
