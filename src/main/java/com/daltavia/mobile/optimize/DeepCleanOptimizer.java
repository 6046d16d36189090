/*
 * Measures and clears two things: the bytes under the app's internal and external cache folders,
 * and other apps' receivers of the boot-completed broadcast. Both scan and optimize end in
 * measure(), which recomputes the rubbish size, the share of storage in use and the count of
 * distinct boot-starting packages. The getters therefore show the state after the last task, and
 * taskType records which task that was.
 */
package com.daltavia.mobile.optimize;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.StatFs;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Rubbish files (everything under the app's cache folders) and the apps that start on boot.
 */
public class DeepCleanOptimizer {
    private final Context context;
    private OptimizeTaskType taskType = OptimizeTaskType.SCAN;
    private long rubbishFileSize;
    private int spacePercent;
    private int autoStartAppCount;

    DeepCleanOptimizer(Context context) {
        this.context = context;
    }

    final void scan() {
        taskType = OptimizeTaskType.SCAN;
        measure();
    }

    final void optimize() {
        // Passing false empties each cache folder but keeps the folder itself.
        for (File dir : cacheDirs()) {
            delete(dir, false);
        }
        PackageManager pm = context.getPackageManager();
        for (ComponentName receiver : autoStartReceivers()) {
            try {
                // Turns the receiver off without killing its app. On a refusal the loop goes on
                // with the next receiver, and measure() below still counts the refused one.
                pm.setComponentEnabledSetting(receiver, PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                        PackageManager.DONT_KILL_APP);
            } catch (SecurityException e) {
                // Only a privileged app may turn off another app's receivers.
            }
        }
        taskType = OptimizeTaskType.OPTIMIZE;
        measure();
    }

    private void measure() {
        rubbishFileSize = 0;
        for (File dir : cacheDirs()) {
            rubbishFileSize += size(dir);
        }
        StatFs storage = new StatFs(context.getFilesDir().getPath());
        // For example, 64 GB in total with 16 GB free gives (48 * 100) / 64 = 75; a total of zero
        // gives 0 instead of dividing by zero.
        long total = storage.getTotalBytes();
        // The share of the phone's storage that is in use.
        spacePercent = total > 0 ? (int) ((total - storage.getAvailableBytes()) * 100 / total) : 0;
        // Counts packages, not receivers: an app with two boot receivers adds one.
        List<String> packages = new ArrayList<String>();
        for (ComponentName receiver : autoStartReceivers()) {
            if (!packages.contains(receiver.getPackageName())) {
                packages.add(receiver.getPackageName());
            }
        }
        autoStartAppCount = packages.size();
    }

    private List<File> cacheDirs() {
        List<File> dirs = new ArrayList<File>();
        dirs.add(context.getCacheDir());
        // The external cache is absent when shared storage is unavailable, and is then left out.
        if (context.getExternalCacheDir() != null) {
            dirs.add(context.getExternalCacheDir());
        }
        return dirs;
    }

    private List<ComponentName> autoStartReceivers() {
        List<ComponentName> receivers = new ArrayList<ComponentName>();
        List<ResolveInfo> infos = context.getPackageManager().queryBroadcastReceivers(
                new Intent(Intent.ACTION_BOOT_COMPLETED), 0);
        for (ResolveInfo info : infos) {
            // The app's own boot receivers are never counted or disabled.
            if (!context.getPackageName().equals(info.activityInfo.packageName)) {
                receivers.add(new ComponentName(info.activityInfo.packageName, info.activityInfo.name));
            }
        }
        return receivers;
    }

    private static long size(File file) {
        File[] children = file.listFiles();
        // listFiles returns null for a plain file or an unreadable folder; a file then gives its
        // length and anything else gives 0.
        if (children == null) {
            return file.isFile() ? file.length() : 0;
        }
        long size = 0;
        for (File child : children) {
            size += size(child);
        }
        return size;
    }

    private static void delete(File file, boolean self) {
        File[] children = file.listFiles();
        // Children go first because a folder can be deleted only once it is empty; failed deletes
        // are ignored.
        if (children != null) {
            for (File child : children) {
                delete(child, true);
            }
        }
        if (self) {
            file.delete();
        }
    }

    public final boolean needsOptimize() {
        return rubbishFileSize > 0 || autoStartAppCount > 0;
    }

    public final OptimizeTaskType getTaskType() {
        return taskType;
    }

    public final long getRubbishFileSize() {
        return rubbishFileSize;
    }

    public final int getSpacePercent() {
        return spacePercent;
    }

    public final int getAutoStartAppCount() {
        return autoStartAppCount;
    }
}
