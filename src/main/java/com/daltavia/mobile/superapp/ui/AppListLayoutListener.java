/*
 * Behaves exactly as HomeListLayoutListener, adding nothing but its own type.
 */
package com.daltavia.mobile.superapp.ui;

final class AppListLayoutListener extends HomeListLayoutListener {

	AppListLayoutListener(NewAppManagerAc activity) {
		super(activity);
	}
}
