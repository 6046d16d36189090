/*
 * Shows three onboarding pages in a ViewPager, with a row of dot indicators underneath. Each page
 * is built by createGuidePage, and one dot is inflated per page; the enabled dot marks the current
 * page. The page-change listener keeps the dots in step with swipes. Only the third page shows an
 * enter button, and its clicks go to a GuideClickListener built with this activity.
 */
package com.daltavia.mobile.ui;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.daltavia.mobile.R;
import com.daltavia.mobile.common.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class GuideActivity extends BaseActivity {
	private GuidePagerAdapter pagerAdapter;
	private ViewPager viewPager;
	/**
	 * The same list is handed to GuidePagerAdapter, so its order defines the page positions.
	 */
	List<View> pages;

	/**
	 * Child i of this layout is the dot for page i; onPageSelected relies on that one-to-one
	 * order.
	 */
	ViewGroup indicatorLayout;
	private LayoutInflater inflater;

	@Override
	public final void onActivityCreate(Bundle savedInstanceState) {
		setContentView(R.layout.guide);
		// Must be assigned before the createGuidePage calls below, which inflate through it.
		inflater = LayoutInflater.from(this);
		viewPager = (ViewPager) findViewById(R.id.view_pager);
		indicatorLayout = (ViewGroup) findViewById(R.id.page_indicator);

		pages = new ArrayList<View>();

		pages.add(createGuidePage(1));
		pages.add(createGuidePage(2));
		pages.add(createGuidePage(3));

		View pageIndicator;

		for (int i = 0; i < pages.size(); i++) {
			pageIndicator = LayoutInflater.from(this).inflate(R.layout.guide_dot, null);
			// Only the first dot starts enabled, because the pager opens at position 0.
			if (i == 0) {
				pageIndicator.setEnabled(true);
			} else {
				pageIndicator.setEnabled(false);
			}

			ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			indicatorLayout.addView(pageIndicator, params);
		}

		pagerAdapter = new GuidePagerAdapter(pages);
		viewPager.setAdapter(pagerAdapter);
		viewPager.setOnPageChangeListener(pageChangeListener);
	}

	/**
	 * Indexes 1 to 3 pick that step's images; any other index returns the page with layout
	 * defaults.
	 */
	private View createGuidePage(int index) {
		View guidePage = inflater.inflate(R.layout.guid_page, null);
		ImageView titleImage = (ImageView) guidePage.findViewById(R.id.guid_title);
		ImageView icon = (ImageView) guidePage.findViewById(R.id.guid_icon);

		if (index == 1) {
			titleImage.setImageResource(R.drawable.guid_title_step_1);
			icon.setImageResource(R.drawable.guid_icon_step_1);
		} else if (index == 2) {
			titleImage.setImageResource(R.drawable.guid_title_step_2);
			icon.setImageResource(R.drawable.guid_icon_step_2);
		} else if (index == 3) {
			titleImage.setImageResource(R.drawable.guid_title_step_3);
			icon.setImageResource(R.drawable.guid_icon_step_3);
			Button button = (Button) guidePage.findViewById(R.id.now_enter);
			// Margins and height scale with the screen: a 1080×1920 display gives 162 px side
			// margins and a 120 px button height.
			int leftRightPadding = (int) (getResources().getDisplayMetrics().widthPixels * 0.15f);
			int topBottomPadding = (int) (getResources().getDisplayMetrics().heightPixels * 0.0625f);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			params.leftMargin = leftRightPadding;
			params.rightMargin = leftRightPadding;
			button.setHeight(topBottomPadding);
			button.setLayoutParams(params);
			button.setOnClickListener(enterClickListener);
			button.setVisibility(View.VISIBLE);
		}
		return guidePage;
	}


	private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

		@Override
		public void onPageSelected(int position) {
			// Enables only the dot whose index equals the selected position and disables the rest.
			for (int i = 0; i < indicatorLayout.getChildCount(); i++) {
				if (i == position) {
					indicatorLayout.getChildAt(i).setEnabled(true);
				} else {
					indicatorLayout.getChildAt(i).setEnabled(false);
				}
			}
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

		}

		@Override
		public void onPageScrollStateChanged(int state) {

		}
	};

	@Override
	protected final void onActivityDestroy() {
		super.onActivityDestroy();
	}

	/**
	 * Field initializers run at construction, so this listener is non-null when createGuidePage(3)
	 * attaches it.
	 */
	private View.OnClickListener enterClickListener = new GuideClickListener(this);
}
