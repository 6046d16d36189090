/*
 * Starts an activity by class name within the package of the given context, copying any extras
 * into the intent and adding no task flags.
 */
package com.daltavia.mobile.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class ActivityUtils {

	/** Opens the screen of this app named className. */
	public static void startActivity(Context context, String className, Bundle extras) {
		Intent intent = new Intent().setClassName(context, className);
		if (extras != null) {
			intent.putExtras(extras);
		}
		context.startActivity(intent);
	}
}
