package com.daltavia.mobile.ui;

import android.content.Context;

public class ScreenUtils {
	/** The screen width the design sizes are given for. */
	static final int DESIGN_WIDTH = 1080;

	/**
	 * A design size scaled to this screen's width.
	 */
	public static int scale(Context context, int size) {
		return size * context.getResources().getDisplayMetrics().widthPixels / DESIGN_WIDTH;
	}
}
