/*
 * Treats each child view as a tab title: after inflation every child gets a click handler that
 * selects its own index. select marks only that child selected, tells the one optional listener,
 * then the static TabChangeNotifier.
 */
package com.daltavia.mobile.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * The tab titles: a tap selects its tab.
 */
public class TabTitleLayout extends LinearLayout {
	public interface OnTabSelectedListener {
		void onTabSelected(int tabPage);
	}

	private OnTabSelectedListener listener;

	public TabTitleLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		for (int i = 0; i < getChildCount(); i++) {
			// The index is copied to a final local so each anonymous listener keeps its own tab
			// number.
			final int tab = i;
			getChildAt(i).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					select(tab);
				}
			});
		}
	}

	public final void setOnTabSelectedListener(OnTabSelectedListener listener) {
		this.listener = listener;
	}

	final void select(int tab) {
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).setSelected(i == tab);
		}
		if (listener != null) {
			listener.onTabSelected(tab);
		}
		TabChangeNotifier.notifyTabChanged(tab);
	}
}
