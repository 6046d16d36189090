package com.daltavia.mobile;

import android.app.Application;

/**
 * The start: sets up the modules, the app context and the image loader that the screens use.
 */
public class DaltaviaApplication extends Application {

	@Override
	public void onCreate() {
		super.onCreate();
	}
}
