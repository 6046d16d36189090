package com.daltavia.mobile.common;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.daltavia.mobile.ui.DaltaviaPromptsView;

/**
 * Base of the project's screens: onCreate, onStart and onDestroy hand on to the onActivityCreate,
 * onActivityStart and onActivityDestroy hooks.
 */
public class BaseActivity extends FragmentActivity {

	/**
	 * A screen that hooks into the base activity's create.
	 */
	public interface ActivityCallback {
		void onActivityCreate(Bundle savedInstanceState);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		onActivityCreate(savedInstanceState);
	}

	@Override
	protected void onStart() {
		super.onStart();
		onActivityStart();
	}

	@Override
	protected void onDestroy() {
		onActivityDestroy();
		super.onDestroy();
	}

	protected void onActivityCreate(Bundle savedInstanceState) {
	}

	protected void onActivityStart() {
	}

	protected void onActivityDestroy() {
	}

	/**
	 * The retry of a prompt.
	 */
	public void onRetry() {
	}

	public final boolean isPromptShowing(DaltaviaPromptsView promptsView) {
		return promptsView.getVisibility() == View.VISIBLE && promptsView.getState() != DaltaviaPromptsView.STATE_NONE;
	}

	public final int getDimenPixel(int id) {
		return getResources().getDimensionPixelSize(id);
	}
}
