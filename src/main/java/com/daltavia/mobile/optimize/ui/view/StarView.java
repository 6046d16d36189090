package com.daltavia.mobile.optimize.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * A backdrop of the score: its layout background.
 */
public class StarView extends View {
	public StarView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
