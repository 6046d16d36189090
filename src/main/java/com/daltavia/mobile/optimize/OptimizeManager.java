/*
 * Keeps one shared set of optimizers, all built around the current AppContext context, so the step
 * optimizers, AllOptimizer and the score read the same measurements. getInstance rebuilds the
 * whole set, dropping every earlier measurement, whenever that context is not the one the instance
 * was made with. The nested Checker answers a separate root check.
 */
package com.daltavia.mobile.optimize;

import android.content.Context;

import com.daltavia.mobile.app.AppContext;

import java.io.File;

/**
 * Holds the optimizers of this phone.
 */
public class OptimizeManager {
    private static OptimizeManager instance;

    private final Context context;
    private final AllOptimizer allOptimizer;
    private final DeepCleanOptimizer deepCleanOptimizer;
    private final SafeOptimizer safeOptimizer;
    private final PowerOptimizer powerOptimizer;
    private final TempFileOptimizer tempOptimizer;
    private final Checker checker = new Checker();

    private OptimizeManager(Context context) {
        this.context = context;
        allOptimizer = new AllOptimizer(context);
        deepCleanOptimizer = new DeepCleanOptimizer(context);
        safeOptimizer = new SafeOptimizer(context);
        powerOptimizer = new PowerOptimizer(context);
        // Building the TempFileOptimizer also resets its static hot flag to false.
        tempOptimizer = new TempFileOptimizer(context);
    }

    public static synchronized OptimizeManager getInstance() {
        // A new start of the app (a new context) measures its phone anew.
        Context context = AppContext.getInstance().getContext();
        if (instance == null || instance.context != context) {
            instance = new OptimizeManager(context);
        }
        return instance;
    }

    public final AllOptimizer getAllOptimizer() {
        return allOptimizer;
    }

    public final DeepCleanOptimizer getDeepCleanOptimizer() {
        return deepCleanOptimizer;
    }

    public final SafeOptimizer getSafeOptimizer() {
        return safeOptimizer;
    }

    public final PowerOptimizer getPowerOptimizer() {
        return powerOptimizer;
    }

    public final TempFileOptimizer getTempOptimizer() {
        return tempOptimizer;
    }

    public final Checker getChecker() {
        return checker;
    }

    public static final class Checker {
        public final CheckResult getCheckResult() {
            // Rooted means a su binary exists in either of the two usual system folders; the file
            // system is checked on every call.
            return new CheckResult(new File("/system/bin/su").exists() || new File("/system/xbin/su").exists());
        }
    }

    public static final class CheckResult {
        private final boolean rootProblem;

        CheckResult(boolean rootProblem) {
            this.rootProblem = rootProblem;
        }

        /**
         * True when the phone is rooted.
         */
        public final boolean isRootProblem() {
            return rootProblem;
        }
    }
}
