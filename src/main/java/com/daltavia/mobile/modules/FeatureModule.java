package com.daltavia.mobile.modules;

import android.os.Build;

/**
 * The animated transitions need Lollipop's circular reveal.
 */
public class FeatureModule implements IFeatureModule {

	@Override
	public boolean isEnabled() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
	}
}
