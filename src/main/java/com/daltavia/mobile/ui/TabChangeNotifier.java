/*
 * Keeps one static listener list for the whole process, so each added listener stays until
 * removed.
 */
package com.daltavia.mobile.ui;

import java.util.ArrayList;
import java.util.List;

/**
 * Tells its listeners which tab was selected.
 */
public class TabChangeNotifier {
	public interface Listener {
		void onTabChanged(int tab);
	}

	private static final List<Listener> listeners = new ArrayList<Listener>();

	public static void addListener(Listener listener) {
		listeners.add(listener);
	}

	public static void removeListener(Listener listener) {
		listeners.remove(listener);
	}

	static void notifyTabChanged(int tab) {
		// Iterates a copy so a listener may add or remove listeners during its callback without a
		// ConcurrentModificationException.
		for (Listener listener : new ArrayList<Listener>(listeners)) {
			listener.onTabChanged(tab);
		}
	}
}
