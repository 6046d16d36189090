package com.a.a.b;

import android.app.Activity;
import android.view.animation.Interpolator;

import com.a.a.a.c;

/**
 * Stand-in for the transition-animation library's transition player (names as obfuscated). It
 * keeps what is set and plays no animation: the enter transition calls its listener back at once.
 */
public final class b_2 {
	private static c listener;

	/** A listener told when the enter transition has ended. */
	public interface c {
		void a();
	}

	/** Starts a new transition set-up. */
	public static void a() {
		listener = null;
	}

	/** The interpolator of the transition: not used, nothing is animated. */
	public static void a(Interpolator interpolator) {
	}

	public static void a(c l) {
		listener = l;
	}

	/** The scene of the transition: not used, nothing is animated. */
	public static void a(com.a.a.a.c scene) {
	}

	/** Plays the enter transition into the given layout: ends at once. */
	public static void a(Activity activity, int layout) {
		if (listener != null) {
			listener.a();
		}
	}

	/** Plays the exit transition: nothing to animate. */
	public static void a(Activity activity) {
	}

	/** Releases the set-up. */
	public static void b() {
		listener = null;
	}
}
