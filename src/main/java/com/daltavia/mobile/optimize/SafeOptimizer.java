/*
 * Counts two risky system settings, USB debugging and unknown-source installs, giving riskCount
 * from 0 to 2. optimize tries to turn both off and then scans again, so the count shows what
 * actually changed.
 */
package com.daltavia.mobile.optimize;

import android.content.ContentResolver;
import android.content.Context;
import android.provider.Settings;

/**
 * Risky settings: USB debugging and installs from unknown sources.
 */
public class SafeOptimizer {
    private final Context context;
    private int riskCount;

    SafeOptimizer(Context context) {
        this.context = context;
    }

    final void scan() {
        ContentResolver resolver = context.getContentResolver();
        // Reset first so that repeated scans do not add up; a missing setting reads as 0, which is
        // off.
        riskCount = 0;
        if (Settings.Global.getInt(resolver, Settings.Global.ADB_ENABLED, 0) == 1) {
            riskCount++;
        }
        if (Settings.Secure.getInt(resolver, Settings.Secure.INSTALL_NON_MARKET_APPS, 0) == 1) {
            riskCount++;
        }
    }

    final void optimize() {
        ContentResolver resolver = context.getContentResolver();
        try {
            // Both writes share one try: if the first is refused, the second is not attempted.
            Settings.Global.putInt(resolver, Settings.Global.ADB_ENABLED, 0);
            Settings.Secure.putInt(resolver, Settings.Secure.INSTALL_NON_MARKET_APPS, 0);
        } catch (SecurityException e) {
            // Only a privileged app may change these settings.
        }
        scan();
    }

    public final boolean needsOptimize() {
        return riskCount > 0;
    }

    public final int getRiskCount() {
        return riskCount;
    }
}
