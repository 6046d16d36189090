package com.daltavia.mobile.modules;

import android.support.v4.app.FragmentManager;
import android.view.View;

/**
 * The clean module's result page.
 */
public interface IClean {
	/**
	 * Puts the result page, headed by header, into the container; it tells of a rooted phone.
	 */
	void showResultPage(View header, int from, FragmentManager manager, int containerId);

	void showResultPage(View header, int from, FragmentManager manager, int containerId, boolean showRootProblem);
}
