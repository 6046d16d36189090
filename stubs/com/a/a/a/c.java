package com.a.a.a;

import android.app.Activity;

/**
 * Stand-in for the transition-animation library's scene of an activity (name as obfuscated).
 */
public final class c {
	public c(Activity activity) {
	}
}
