/*
 * Relays installs and removals to the listeners added here; StateObserver calls notifyListeners on
 * each package broadcast.
 */
package com.daltavia.mobile.modules;

import java.util.ArrayList;
import java.util.List;

/**
 * Tells its listeners that apps were installed or removed.
 */
public class AppChangeModule {
	public interface Listener {
		void onAppsChanged();
	}

	private final List<Listener> listeners = new ArrayList<Listener>();

	public final void addListener(Listener listener) {
		listeners.add(listener);
	}

	public final void removeListener(Listener listener) {
		listeners.remove(listener);
	}

	public final void notifyListeners() {
		// Walks a copy, so a listener may remove itself during onAppsChanged; a listener added
		// twice is called twice.
		for (Listener listener : new ArrayList<Listener>(listeners)) {
			listener.onAppsChanged();
		}
	}
}
