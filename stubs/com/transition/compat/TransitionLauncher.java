package com.transition.compat;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Stand-in for the transition-compat library's launcher: hands on to the framework.
 */
public final class TransitionLauncher {
	public static void startActivity(Activity activity, Intent intent, Bundle options) {
		activity.startActivity(intent, options);
	}
}
