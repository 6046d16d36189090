/*
 * Backs a category grid whose cells are inflated or reused and filled with a category's name and
 * app count. The list is held by reference, so the owner can change it in place; the static
 * openCategory turns a tapped category into an app-list screen.
 */
package com.daltavia.mobile.superapp.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.daltavia.mobile.app.R;

import java.util.List;

/**
 * The grid of categories: each cell its name and its count of apps.
 */
final class CategoryAdapter extends BaseAdapter {
	private final Context context;
	private final List<SoftCategoryAc.CategoryItem> categories;

	CategoryAdapter(Context context, List<SoftCategoryAc.CategoryItem> categories) {
		this.context = context;
		this.categories = categories;
	}

	/** Opens the app list of the category, whose id ends its address. */
	static void openCategory(Context context, SoftCategoryAc.CategoryItem category) {
		Intent intent = new Intent(context, AppListAc.class);
		intent.putExtra("applist_content", 10);
		// The id is the last path segment of the category url parsed as a long, so a url ending in
		// "/category/42" gives 42; a url with no path or a non-numeric segment throws.
		intent.putExtra("category_id", Long.parseLong(Uri.parse(category.url).getLastPathSegment()));
		intent.putExtra("title", category.name);
		context.startActivity(intent);
	}

	@Override
	public int getCount() {
		return categories.size();
	}

	@Override
	public Object getItem(int position) {
		return categories.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled cell is reused as is, and only its two texts are rewritten below.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.category_item, parent, false);
		}
		SoftCategoryAc.CategoryItem category = categories.get(position);
		((TextView) convertView.findViewById(R.id.category_name)).setText(category.name);
		((TextView) convertView.findViewById(R.id.category_count)).setText(context.getString(R.string.category_count, category.count));
		return convertView;
	}
}
