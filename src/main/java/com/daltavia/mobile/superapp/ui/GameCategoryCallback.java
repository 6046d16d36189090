/*
 * Feeds loaded categories into the game category screen, binding a new adapter and item listener
 * to the grid; on failure the error prompt's retry reloads through this object.
 */
package com.daltavia.mobile.superapp.ui;

import android.view.View;

import com.daltavia.mobile.superapp.logic.TabDataCallback;

import java.util.List;

/**
 * The categories arrived: the grid shows them. A failure shows the error prompt, whose retry (this)
 * loads again.
 */
final class GameCategoryCallback implements TabDataCallback, View.OnClickListener {
	private final GameCategoryAc activity;

	GameCategoryCallback(GameCategoryAc activity) {
		this.activity = activity;
	}

	@Override
	@SuppressWarnings("unchecked")
	public void onSuccess(Object result) {
		// Refilled in place, not replaced, because the item click listener reads positions from
		// this same list.
		activity.categories.clear();
		activity.categories.addAll((List<SoftCategoryAc.CategoryItem>) result);
		activity.categoryAdapter = new CategoryAdapter(activity, activity.categories);
		activity.gridView.setAdapter(activity.categoryAdapter);
		activity.gridView.setOnItemClickListener(activity.itemClickListener);
		activity.promptsView.clearPrompts();
	}

	@Override
	public void onError() {
		activity.promptsView.clearPrompts().showError(this);
	}

	@Override
	public void onClick(View v) {
		activity.loadCategories();
	}
}
