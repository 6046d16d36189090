/*
 * The three tabs of the software centre: home, apps and games.
 */
package com.daltavia.mobile.superapp.logic;

public enum TabType {
	HOME, APP, GAME
}
