/*
 * Runs the guide screen through its lifecycle under Robolectric and checks three pages with one
 * dot each, that the current page's dot is enabled, dot size and placement, that the enter button
 * shows only on the last page, and that clicking it starts the home screen and finishes the guide.
 */
package com.daltavia.mobile.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.daltavia.mobile.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class GuideActivityTest {

	@Test
	public void dotsFollowThePagesAndEnterLeadsHome() {
		// setup() brings the activity up to visible, so views are laid out and the width and
		// height checks below see real sizes.
		GuideActivity activity = Robolectric.buildActivity(GuideActivity.class).setup().get();
		ViewPager pager = (ViewPager) activity.findViewById(R.id.view_pager);
		ViewGroup dots = (ViewGroup) activity.findViewById(R.id.page_indicator);
		assertEquals(3, pager.getAdapter().getCount());
		assertEquals(3, dots.getChildCount());
		assertTrue(dots.getChildAt(0).isEnabled());
		assertFalse(dots.getChildAt(1).isEnabled());
		// This is ten density-independent pixels in pixels, e.g. density 1.5 gives 15.
		int dot = Math.round(10 * activity.getResources().getDisplayMetrics().density);
		for (int i = 0; i < 3; i++) {
			assertEquals(dot, dots.getChildAt(i).getWidth());
			assertEquals(dot, dots.getChildAt(i).getHeight());
		}
		assertTrue(dots.getTop() > activity.pages.get(0).findViewById(R.id.guid_icon).getBottom());

		// Passing false skips smooth scrolling, so the page and dot state change at once.
		pager.setCurrentItem(2, false);
		assertFalse(dots.getChildAt(0).isEnabled());
		assertTrue(dots.getChildAt(2).isEnabled());

		assertEquals(View.GONE, activity.pages.get(0).findViewById(R.id.now_enter).getVisibility());
		assertEquals(View.GONE, activity.pages.get(1).findViewById(R.id.now_enter).getVisibility());
		View enter = activity.pages.get(2).findViewById(R.id.now_enter);
		assertEquals(View.VISIBLE, enter.getVisibility());
		enter.performClick();

		Intent next = Shadows.shadowOf(activity).getNextStartedActivity();
		assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(activity.isFinishing());
		// Starting home with the captured intent checks that it can launch.
		Robolectric.buildActivity(HomeActivity.class, next).setup();
	}
}
