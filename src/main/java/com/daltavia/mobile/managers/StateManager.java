/*
 * Keeps a list of the screens registered as alive, which the screens add and remove themselves.
 */
package com.daltavia.mobile.managers;

import java.util.ArrayList;
import java.util.List;

/**
 * The screens that are alive.
 */
public class StateManager {
	private static final StateManager instance = new StateManager();
	/**
	 * Holds strong references until unregister; a screen registered twice stays listed until it is
	 * removed twice.
	 */
	private final List<Object> registered = new ArrayList<Object>();

	public static StateManager getInstance() {
		return instance;
	}

	public final void register(Object screen) {
		registered.add(screen);
	}

	public final void unregister(Object screen) {
		registered.remove(screen);
	}
}
