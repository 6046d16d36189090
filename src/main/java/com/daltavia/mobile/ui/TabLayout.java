package com.daltavia.mobile.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * The tab titles, then a page for each tab.
 */
public class TabLayout extends LinearLayout {
	public TabLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public final void selectTab(int tab) {
		((TabTitleLayout) getChildAt(0)).select(tab);
	}
}
