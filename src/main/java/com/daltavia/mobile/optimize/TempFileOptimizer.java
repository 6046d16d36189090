/*
 * Judges the phone hot from the battery temperature and cools it by stopping other apps'
 * background processes. The result lives in a static flag, so AllOptimizer can read needsOptimize
 * without an instance. Each new instance resets the flag, and scan and optimize rewrite it.
 */
package com.daltavia.mobile.optimize;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

/**
 * The phone's heat, read from the battery: at 40 degrees or more the background apps are stopped.
 */
public class TempFileOptimizer {
    /**
     * The battery reports its temperature in tenths of a degree Celsius, so 400 is 40.0 degrees.
     */
    static final int HOT_TENTHS = 400;
    private static boolean hot;
    private final Context context;

    TempFileOptimizer(Context context) {
        this.context = context;
        hot = false;
    }

    final void scan() {
        // A null receiver only reads the last sticky battery broadcast; with none, the phone
        // counts as not hot.
        Intent battery = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        hot = battery != null && battery.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0) >= HOT_TENTHS;
    }

    final void optimize() {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am.getRunningAppProcesses() != null) {
            for (ActivityManager.RunningAppProcessInfo process : am.getRunningAppProcesses()) {
                if (process.pkgList == null) {
                    continue;
                }
                for (String pkg : process.pkgList) {
                    if (!context.getPackageName().equals(pkg)) {
                        am.killBackgroundProcesses(pkg);
                    }
                }
            }
        }
        scan();
    }

    public static boolean needsOptimize() {
        return hot;
    }
}
