package com.daltavia.mobile.modules;

/**
 * The software centre: its tabs, and what its screens hear of updates and downloads.
 */
public interface IAppModule {
	enum AppTab {
		HOME, APP, GAME
	}

	interface Listener {
		void onUpdateInfoLoaded();

		void onDownloadChanged();
	}
}
