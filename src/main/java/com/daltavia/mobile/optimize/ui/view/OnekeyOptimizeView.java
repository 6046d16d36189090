/*
 * An ImageView that starts spinning about its centre each time it is attached to a window, and
 * stops when stopAnimation clears the animation.
 */
package com.daltavia.mobile.optimize.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

/**
 * The turning optimize picture of the one-key optimize screen.
 */
public class OnekeyOptimizeView extends ImageView {
	public OnekeyOptimizeView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// The pivot is half the view's own width and height. With a linear interpolator and a 1000
		// ms duration it turns at a steady 360 degrees per second, repeating until cleared.
		Animation turn = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		turn.setDuration(1000);
		turn.setRepeatCount(Animation.INFINITE);
		turn.setInterpolator(new LinearInterpolator());
		startAnimation(turn);
	}

	public final void stopAnimation() {
		clearAnimation();
	}
}
