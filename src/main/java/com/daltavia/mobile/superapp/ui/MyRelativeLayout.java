/*
 * A plain RelativeLayout with the two-argument constructor the layout inflater needs; it adds no
 * behaviour.
 */
package com.daltavia.mobile.superapp.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * An entry of a tab's header.
 */
public class MyRelativeLayout extends RelativeLayout {
	public MyRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
