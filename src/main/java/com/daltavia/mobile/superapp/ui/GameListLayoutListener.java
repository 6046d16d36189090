/*
 * Reuses the home list's layout listener unchanged; it adds no behaviour.
 */
package com.daltavia.mobile.superapp.ui;

final class GameListLayoutListener extends HomeListLayoutListener {

	GameListLayoutListener(NewAppManagerAc activity) {
		super(activity);
	}
}
