/*
 * Starts an activity of a given class, with any extras copied into the intent.
 */
package com.daltavia.mobile.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class ActivityLauncher {

	public static void start(Context context, Class<?> clazz, Bundle extras) {
		Intent intent = new Intent(context, clazz);
		if (extras != null) {
			intent.putExtras(extras);
		}
		// Android requires the new-task flag to start an activity from a context that is not an
		// activity.
		if (!(context instanceof android.app.Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}
}
