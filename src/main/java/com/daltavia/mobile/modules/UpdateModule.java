package com.daltavia.mobile.modules;

import com.daltavia.mobile.app.AppContext;

public class UpdateModule {

	/** Asks the server for updates unless they are already known. */
	public void checkUpdate() {
		AppContext.getInstance().getUpdateManager().refresh(false);
	}
}
