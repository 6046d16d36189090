package com.daltavia.mobile.modules;

/**
 * Whether the animated transitions of the optimize screens are on.
 */
public interface IFeatureModule {
	boolean isEnabled();
}
