package com.daltavia.mobile.modules;

import android.app.Activity;

import com.daltavia.mobile.ui.HomeActivity;

/**
 * The home of the app: the activity that the guide and the notification lead to.
 */
public class HomeModule {

	public Class<? extends Activity> getEntryActivity() {
		return HomeActivity.class;
	}
}
