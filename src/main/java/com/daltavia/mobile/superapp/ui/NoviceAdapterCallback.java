/*
 * Receives each selection count from the novice adapter; a count of 1 or more enables install, 0
 * disables it.
 */
package com.daltavia.mobile.superapp.ui;

/**
 * Install is enabled only with apps selected.
 */
final class NoviceAdapterCallback implements NoviceAppAdapter.Callback {
	private final NoviceNecessary activity;

	NoviceAdapterCallback(NoviceNecessary activity) {
		this.activity = activity;
	}

	@Override
	public void onSelectionChanged(int selectedCount) {
		activity.setInstallEnabled(selectedCount > 0);
	}
}
