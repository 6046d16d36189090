package com.daltavia.mobile.modules;

import android.preference.PreferenceManager;

import com.daltavia.mobile.app.AppContext;

/**
 * Whether the user chose the skin colours: the "skin_enabled" setting, off at first.
 */
public class SkinModule {

	public boolean isSkinEnabled() {
		return PreferenceManager.getDefaultSharedPreferences(AppContext.getInstance().getContext())
				.getBoolean("skin_enabled", false);
	}
}
