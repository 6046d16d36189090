/*
 * Shows a grid of game categories. When online, onCreateContent and onRetry run loadCategories,
 * which shows the loading prompt, asks AppContext for the categories through GameCategoryCallback
 * and puts banner slot 41 above the grid. When offline, it shows the no-network prompt instead.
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

public class GameCategoryAc extends BaseHeaderActivity {
	private static final String TAG = GameCategoryAc.class.getSimpleName();

	GridView gridView;

	DaltaviaPromptsView promptsView;

	/**
	 * Reuses the item type defined in SoftCategoryAc.
	 */
	List<SoftCategoryAc.CategoryItem> categories = new ArrayList<SoftCategoryAc.CategoryItem>();

	CategoryAdapter categoryAdapter;

	AdapterView.OnItemClickListener itemClickListener = new GameCategoryItemClickListener(this);

	private TabDataCallback callback = new GameCategoryCallback(this);

	private LinearLayout container;

	@Override
	protected final void onCreateContent(Bundle savedInstanceState) {
		super.onCreateContent(savedInstanceState);
		setContentLayout(R.layout.game_category);

		promptsView = (DaltaviaPromptsView) findViewById(R.id.prompts_view);
		gridView = (GridView) findViewById(R.id.game_category_grid);
		container = (LinearLayout) findViewById(R.id.game_category_banner_container);
		titleView.setText(getIntent().getStringExtra("title"));
		loadCategories();
	}

	final void loadCategories() {
		// Offline, the no-network prompt is shown without first clearing other prompts.
		if (!NetworkUtils.isNetworkAvailable(this)) {
			promptsView.showNoNetwork();
		} else {
			promptsView.clearPrompts().showLoading();
			AppContext.getInstance().requestGameCategories(callback);

			Bundle bundle = new Bundle();
			// The banner always gets these fixed scene and source-scene ids.
			bundle.putInt("EXTAR_KEY_SCENE",
					10000010);
			bundle.putInt("EXTAR_KEY_SOURCESCENE",
					10000008);
			// Banner slot 41 is inserted at the top of the container, once: a retry finds it there
			// above the grid.
			View bannerView = FixBannerFactory.createBannerView(this, 41,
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
}
