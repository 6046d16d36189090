package io.codetail.a;

import android.animation.Animator;

/**
 * Stand-in for the circular-reveal library's animator (name as obfuscated): wraps the framework's
 * animator.
 */
public final class b_2 {
	private final Animator animator;

	b_2(Animator animator) {
		this.animator = animator;
	}

	public void setDuration(long duration) {
		animator.setDuration(duration);
	}

	public void a(Animator.AnimatorListener listener) {
		animator.addListener(listener);
	}

	public void start() {
		animator.start();
	}
}
