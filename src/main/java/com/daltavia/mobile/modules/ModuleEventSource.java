package com.daltavia.mobile.modules;

import com.daltavia.mobile.app.AppContext;
import com.daltavia.mobile.app.UpdateManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Counts the installed apps that can be updated, and tells its listeners when the count may have
 * changed.
 */
public class ModuleEventSource implements IAppModule.Listener {
	public interface ModuleEventListener {
		void onCountChanged(int count);
	}

	private final List<ModuleEventListener> listeners = new ArrayList<ModuleEventListener>();
	private boolean asked;

	public ModuleEventSource() {
		AppContext.getInstance().addListener(this);
	}

	/**
	 * The count of the updates known; while they are not known, they are asked for once, and the
	 * listeners hear the count when they come.
	 */
	public final int getCount() {
		UpdateManager updates = AppContext.getInstance().getUpdateManager();
		if (!updates.isLoaded() && !asked) {
			asked = true;
			updates.refresh(false);
		}
		return updates.getUpdateCount(false);
	}

	public final void addListener(ModuleEventListener listener) {
		listeners.add(listener);
	}

	public final void removeListener(ModuleEventListener listener) {
		listeners.remove(listener);
	}

	/** Asks the server for the updates again. */
	public final void refresh() {
		AppContext.getInstance().getUpdateManager().refresh(true);
	}

	@Override
	public void onUpdateInfoLoaded() {
		for (ModuleEventListener listener : new ArrayList<ModuleEventListener>(listeners)) {
			listener.onCountChanged(getCount());
		}
	}

	@Override
	public void onDownloadChanged() {
	}
}
