/*
 * Receives one page of the AppListAc list and updates the activity's shared fields: loading, page,
 * items, adapter, prompts and the list footer. On success a first page replaces the items and
 * later pages append. On error an empty list gets the retry prompt, and a non-empty one gets only
 * a toast.
 */
package com.daltavia.mobile.superapp.ui;

import android.view.View;

import com.daltavia.mobile.app.R;
import com.daltavia.mobile.managers.ToastManager;
import com.daltavia.mobile.superapp.logic.TabDataCallback;
import com.daltavia.mobile.superapp.logic.TabListResult;

/**
 * A page of the list arrived, or failed: an empty list shows the error prompt, whose retry (this)
 * loads again.
 */
final class AppListTabCallback implements TabDataCallback, View.OnClickListener {
	private final AppListAc activity;

	AppListTabCallback(AppListAc activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(Object result) {
		TabListResult list = (TabListResult) result;
		activity.loading = false;
		// page counts the pages already received, so page 0 replaces the items and pages 1 and up
		// append to them.
		if (activity.page == 0) {
			activity.items.clear();
		}
		activity.page++;
		activity.updateListState(list, true);
		activity.items.addAll(list.items);
		activity.adapter.notifyDataSetChanged();
		activity.promptsView.clearPrompts();
		if (list.lastPage) {
			activity.listView.showNoMore();
		} else {
			activity.listView.stopLoadMore();
		}
	}

	@Override
	public void onError() {
		activity.loading = false;
		activity.updateListState(null, false);
		if (activity.items.isEmpty()) {
			activity.promptsView.clearPrompts().showError(this);
		} else {
			ToastManager.getInstance().showToast(R.string.network_unavailable);
			activity.listView.stopLoadMore();
		}
	}

	@Override
	public void onClick(View v) {
		activity.promptsView.clearPrompts().showLoading();
		// A retry reloads with page unchanged, so after a failed first page the next success still
		// replaces the items.
		activity.loadData();
	}
}
