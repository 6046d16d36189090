package com.daltavia.mobile.ui;

import android.view.View;

import com.daltavia.mobile.managers.ModuleManager;
import com.daltavia.mobile.modules.HomeModule;
import com.daltavia.mobile.utils.ActivityLauncher;

/**
 * The enter button: opens the home entry activity and closes the guide.
 */
final class GuideClickListener implements View.OnClickListener {
	private final GuideActivity activity;

	GuideClickListener(GuideActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		ActivityLauncher.start(activity, ModuleManager.getInstance().getModule(HomeModule.class).getEntryActivity(), null);
		activity.finish();
	}
}
