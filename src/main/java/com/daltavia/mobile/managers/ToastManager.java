/*
 * Shows a short toast of a string resource through the application context.
 */
package com.daltavia.mobile.managers;

import android.widget.Toast;

import com.daltavia.mobile.app.AppContext;

public class ToastManager {
	private static final ToastManager instance = new ToastManager();

	public static ToastManager getInstance() {
		return instance;
	}

	public final void showToast(int resId) {
		// AppContext.init must have run, since the context comes from there.
		Toast.makeText(AppContext.getInstance().getContext(), resId, Toast.LENGTH_SHORT).show();
	}
}
