/*
 * Shows a grid of software categories and defines CategoryItem, which the game category screen
 * also uses. When online, loadCategories shows the loading prompt, makes the grid visible, asks
 * AppContext for the categories through SoftCategoryCallback and puts banner slot 42 above the
 * grid once. Offline, it shows the no-network prompt; onRetry reloads only after checkNetwork
 * passes.
 */
package com.daltavia.mobile.superapp.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.daltavia.mobile.app.AppContext;
import com.daltavia.mobile.app.R;
import com.daltavia.mobile.common.BaseHeaderActivity;
import com.daltavia.mobile.superapp.banner.FixBannerFactory;
import com.daltavia.mobile.superapp.logic.TabDataCallback;
import com.daltavia.mobile.ui.DaltaviaPromptsView;
import com.daltavia.utils.NetworkUtils;

import java.util.ArrayList;
import java.util.List;

public class SoftCategoryAc extends BaseHeaderActivity {
	private static final String TAG = SoftCategoryAc.class.getSimpleName();
	GridView gridView;
	DaltaviaPromptsView promptsView;

	List<CategoryItem> categories = new ArrayList<CategoryItem>();

	CategoryAdapter categoryAdapter;

	AdapterView.OnItemClickListener itemClickListener = new SoftCategoryItemClickListener(this);

	private TabDataCallback callback = new SoftCategoryCallback(this);

	private LinearLayout container;

	@Override
	protected final void onCreateContent(Bundle savedInstanceState) {
		super.onCreateContent(savedInstanceState);
		setContentLayout(R.layout.soft_category);

		gridView = (GridView) findViewById(R.id.soft_category_grid);
		promptsView = (DaltaviaPromptsView) findViewById(R.id.prompts_view);
		container = (LinearLayout) findViewById(R.id.soft_category_banner_container);

		titleView.setText(getIntent().getStringExtra("title"));
		loadCategories();
	}

	final void loadCategories() {
		// Offline, the no-network prompt is shown without clearing other prompts first.
		if (!NetworkUtils.isNetworkAvailable(this)) {
			promptsView.showNoNetwork();
		} else {
			promptsView.clearPrompts().showLoading();
			// The grid is made visible on every load, including retries.
			gridView.setVisibility(View.VISIBLE);
			AppContext.getInstance().requestSoftCategories(callback);

			Bundle bundle = new Bundle();
			// The banner's scene and source-scene ids are the same as on the game category screen.
			bundle.putInt("EXTAR_KEY_SCENE",
					10000010);
			bundle.putInt("EXTAR_KEY_SOURCESCENE",
					10000008);

			// Soft categories use banner slot 42, where game categories use 41. The banner goes in
			// at the top once: a retry finds it there above the grid.
			View bannerView = FixBannerFactory.createBannerView(this, 42,
					bundle);

			if (bannerView != null && container.getChildAt(0) == gridView) {
				container.addView(bannerView, 0);
			}
		}
	}

	@Override
	public final void onRetry() {
		// Reloads only when checkNetwork returns true for this prompts view.
		if (checkNetwork(promptsView)) {
			loadCategories();
		}
	}

	/**
	 * Holds one category as public, mutable fields; the constructor only stores its arguments.
	 */
	public static final class CategoryItem {
		public String name;
		public int count;
		public String url;
		public long timestamp;

		public CategoryItem(String name, int count, String url, long timestamp) {
			this.name = name;
			this.count = count;
			this.url = url;
			this.timestamp = timestamp;
		}
	}
}
