/*
 * An Animation that transforms nothing and passes each frame's interpolated time, from 0 to 1, to
 * its listener.
 */
package com.daltavia.mobile.optimize.ui.view;

import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * An animation that only reports its progress.
 */
public class ScoreAnimation extends Animation {
	public interface ProgressListener {
		void onProgress(float progress);
	}

	private final ProgressListener listener;

	public ScoreAnimation(ProgressListener listener) {
		this.listener = listener;
	}

	@Override
	protected void applyTransformation(float interpolatedTime, Transformation t) {
		// The Transformation is left untouched, so the view it runs on neither moves nor fades.
		listener.onProgress(interpolatedTime);
	}
}
