package com.daltavia.mobile.app;

import android.content.Context;

/**
 * The application's context, set by the start.
 */
public class AppContext {
	private static final AppContext instance = new AppContext();

	private Context context;

	public static AppContext getInstance() {
		return instance;
	}

	public final void init(Context context) {
		this.context = context.getApplicationContext();
	}

	public final Context getContext() {
		return context;
	}
}
