/*
 * Holds the market category and tells DataListeners each time a load ends. requestData sends the
 * request through AppContext with the module itself as callback. onSuccess swaps in the new
 * category and then, like onError, notifies the listeners on the UI thread.
 */
package com.daltavia.mobile.magicbox;

import com.daltavia.mobile.app.AppContext;
import com.daltavia.mobile.modules.IMagicboxModule;
import com.daltavia.mobile.superapp.logic.TabDataCallback;

import java.util.ArrayList;
import java.util.List;

public class MagicboxModule implements IMagicboxModule, TabDataCallback {
	/**
	 * Starts empty, so getMarketCategory never returns null, even before the first load.
	 */
	private Category category = new Category();
	private final List<DataListener> listeners = new ArrayList<DataListener>();

	@Override
	public void requestData() {
		AppContext.getInstance().requestMarketCategory(this);
	}

	@Override
	public Category getMarketCategory() {
		return category;
	}

	@Override
	public void addListener(DataListener listener) {
		listeners.add(listener);
	}

	@Override
	public void removeListener(DataListener listener) {
		listeners.remove(listener);
	}

	@Override
	public void onSuccess(Object result) {
		category = (Category) result;
		// Hands on to onError only to share its notification loop.
		onError();
	}

	/** A failed load leaves the category as it was; the listeners hear either way. */
	@Override
	public void onError() {
		// Walks a copy, so listeners may unregister while being told.
		for (DataListener listener : new ArrayList<DataListener>(listeners)) {
			listener.onDataChanged();
		}
	}
}
