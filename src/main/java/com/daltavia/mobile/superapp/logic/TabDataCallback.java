package com.daltavia.mobile.superapp.logic;

/**
 * The answer to a request of AppContext, on the UI thread.
 */
public interface TabDataCallback {
	void onSuccess(Object result);

	void onError();
}
