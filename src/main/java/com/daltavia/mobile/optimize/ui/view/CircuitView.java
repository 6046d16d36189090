package com.daltavia.mobile.optimize.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * A backdrop of the score: its layout background.
 */
public class CircuitView extends View {
	public CircuitView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
