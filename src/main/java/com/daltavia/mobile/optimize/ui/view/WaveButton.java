/*
 * A Button that, on startScaleUpAnimation, becomes visible and grows from nothing to full size
 * about its centre over 300 ms.
 */
package com.daltavia.mobile.optimize.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.Button;

/**
 * The round optimize button.
 */
public class WaveButton extends Button {
	public WaveButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public final void startScaleUpAnimation() {
		// The button is made visible first, because an animation on a hidden view is not drawn.
		setVisibility(VISIBLE);
		Animation scale = new ScaleAnimation(0f, 1f, 0f, 1f, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		scale.setDuration(300);
		startAnimation(scale);
	}
}
