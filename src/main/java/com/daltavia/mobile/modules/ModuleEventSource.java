package com.daltavia.mobile.modules;

import com.daltavia.mobile.app.AppContext;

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

	public ModuleEventSource() {
		AppContext.getInstance().addListener(this);
	}

	public final int getCount() {
		return AppContext.getInstance().getUpdateManager().getUpdateCount(false);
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
