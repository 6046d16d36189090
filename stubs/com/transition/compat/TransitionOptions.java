/*
 * Copies each support-library pair into a framework pair and hands them to the framework's scene
 * transition.
 */
package com.transition.compat;

import android.app.Activity;
import android.app.ActivityOptions;
import android.os.Bundle;
import android.support.v4.util.Pair;
import android.view.View;

/**
 * Stand-in for the transition-compat library's options: hands on to the framework's scene
 * transition of shared elements.
 */
public final class TransitionOptions {
	private final ActivityOptions options;

	private TransitionOptions(ActivityOptions options) {
		this.options = options;
	}

	public static TransitionOptions makeSceneTransition(Activity activity, Pair... sharedElements) {
		android.util.Pair[] pairs = new android.util.Pair[sharedElements.length];
		for (int i = 0; i < pairs.length; i++) {
			pairs[i] = android.util.Pair.create((View) sharedElements[i].first, (String) sharedElements[i].second);
		}
		return new TransitionOptions(ActivityOptions.makeSceneTransitionAnimation(activity, pairs));
	}

	public Bundle toBundle() {
		return options.toBundle();
	}
}
