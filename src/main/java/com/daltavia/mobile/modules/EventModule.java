/*
 * Keeps the listeners that take app-wide events as an int code, adding and removing them in place.
 */
package com.daltavia.mobile.modules;

import java.util.ArrayList;
import java.util.List;

/**
 * App-wide events: a change of skin.
 */
public class EventModule {
	public interface Listener {
		void onEvent(int event);
	}

	/**
	 * Duplicates are kept; each remove takes out one entry.
	 */
	private final List<Listener> listeners = new ArrayList<Listener>();

	public final void addListener(Listener listener) {
		listeners.add(listener);
	}

	public final void removeListener(Listener listener) {
		listeners.remove(listener);
	}
}
