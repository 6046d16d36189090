package com.daltavia.mobile.modules;

/**
 * The market's category of apps, loaded from the app-store server.
 */
public interface IMagicboxModule {
	class Category {
		public String name;
		public long id;
		public AppInfo[] apps;
	}

	class AppInfo {
		public long id;
		public String name;
		public String packageName;
		public String versionName;
		public long size;
	}

	interface DataListener {
		void onDataChanged();
	}

	/** Loads the market category off the UI thread; the listeners hear when it is in. */
	void requestData();

	Category getMarketCategory();

	void addListener(DataListener listener);

	void removeListener(DataListener listener);
}
