package io.codetail.a;

import android.view.View;
import android.view.ViewAnimationUtils;

/**
 * Stand-in for the circular-reveal library's factory (name as obfuscated): hands on to the
 * framework's circular reveal.
 */
public final class e {
	public static b_2 a(View view, int centerX, int centerY, float startRadius, float endRadius) {
		return new b_2(ViewAnimationUtils.createCircularReveal(view, centerX, centerY, startRadius, endRadius));
	}
}
