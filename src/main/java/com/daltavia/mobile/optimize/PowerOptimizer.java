/*
 * Reads and sets the screen brightness mode. scan marks the phone optimized only when the mode is
 * automatic, and optimize tries to switch it on and then scans again, so optimized reflects what
 * the system really holds.
 */
package com.daltavia.mobile.optimize;

import android.content.Context;
import android.os.PowerManager;
import android.provider.Settings;

/**
 * Power use: the screen brightness follows the light once optimized.
 */
public class PowerOptimizer {
    private final Context context;
    /**
     * Counts as optimized until the first scan, so an unscanned phone loses no score.
     */
    private boolean optimized = true;

    PowerOptimizer(Context context) {
        this.context = context;
    }

    final void scan() {
        // A missing setting reads as manual.
        optimized = Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE,
                Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL) == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC;
    }

    final void optimize() {
        try {
            Settings.System.putInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE,
                    Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
        } catch (SecurityException e) {
            // Without the right to write settings the brightness stays as it is.
        }
        scan();
    }

    public final boolean isOptimized() {
        return optimized;
    }

    public final boolean isPowerSaving() {
        return ((PowerManager) context.getSystemService(Context.POWER_SERVICE)).isPowerSaveMode();
    }
}
