/*
 * Prepares a phone for the optimizer tests and drives scans on Robolectric's main looper.
 * dirtyPhone writes a 4096-byte file under the cache folder and registers a receiver for
 * boot-completed. scan starts the all-in-one scan and moves the clock on 2 s so that its posted
 * work runs.
 */
package com.daltavia.mobile.optimize;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;

/**
 * A phone with rubbish in the cache and an app that starts on boot, scanned.
 */
public final class PhoneSetup {
	public static final ComponentName BOOT_RECEIVER = new ComponentName("com.example.boot", "com.example.boot.BootReceiver");

	public static File dirtyPhone() throws IOException {
		Context context = RuntimeEnvironment.getApplication();
		// The nested folder is made first because FileOutputStream does not create missing parent
		// folders.
		File rubbish = new File(context.getCacheDir(), "old/rubbish.tmp");
		rubbish.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(rubbish);
		out.write(new byte[4096]);
		out.close();
		ShadowPackageManager pm = shadowOf(context.getPackageManager());
		// addReceiverIfNotPresent keeps a repeat call in the same test from registering the
		// receiver twice.
		pm.addReceiverIfNotPresent(BOOT_RECEIVER);
		pm.addIntentFilterForReceiver(BOOT_RECEIVER, new IntentFilter(Intent.ACTION_BOOT_COMPLETED));
		return rubbish;
	}

	public static void scan() {
		OptimizeManager.getInstance().getAllOptimizer().startScan();
		idle(2000);
	}

	/** Moves the clock on in steps of 100 ms, running what falls due. */
	public static void idle(long millis) {
		// millis is rounded up to whole 100 ms steps: 250 gives three steps, 300 ms in all, and 0
		// gives none.
		for (long i = 0; i < millis; i += 100) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		}
	}
}
