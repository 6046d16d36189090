/*
 * Runs the phone check in two ways over the four optimizers of OptimizeManager. The scan is a task
 * reposted on the main-thread handler: each run measures one step, advances scanStep and tells
 * every listener the new step, the progress, a note and a freshly computed score, until FINISHED.
 * The one-key optimize is driven from outside: optimize(step) fixes one step and makes it current,
 * then nextStep() finds the next selected step in StepState, resetting currentStep to NONE when
 * none is left.
 */
package com.daltavia.mobile.optimize;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs the four steps: the scan measures them one after another, the one-key optimize fixes them.
 */
public class AllOptimizer {

    /**
     * NONE before the first step and FINISHED after the last one.
     */
    public enum AllOperateStep {
        /**
         * The order counts: the four steps hold ordinals 1 to 4, so ordinal times 25 gives the
         * progress and ordinal minus one indexes StepState.
         */
        NONE, DEEPCLEAN, SECURE, POWER_CONSUME, HEAT, FINISHED
    }

    /**
     * Which of the four steps the one-key optimize runs.
     */
    public static final class StepState {
        /**
         * One flag per step at ordinal minus one: DEEPCLEAN at 0, HEAT at 3.
         */
        private final boolean[] selected = {true, true, true, true};

        public final void setSelected(AllOperateStep step, boolean select) {
            selected[step.ordinal() - 1] = select;
        }

        public final boolean isSelected(AllOperateStep step) {
            return selected[step.ordinal() - 1];
        }
    }

    public interface Listener {
        void onScanProgress(int progress, String note);

        void onScoreChanged(int score);

        void onStepChanged(AllOperateStep step);
    }

    /**
     * Milliseconds before each scan step, including the first, so four steps take about 1200 ms.
     */
    static final long SCAN_STEP_DELAY = 300;

    private final Context context;
    /**
     * Bound to the main looper, so the scans posted through it run on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<Listener> listeners = new ArrayList<Listener>();
    private AllOperateStep scanStep = AllOperateStep.NONE;
    private AllOperateStep currentStep = AllOperateStep.NONE;
    private StepState stepState = new StepState();
    private int progress;
    private String scanNote = "";

    AllOptimizer(Context context) {
        this.context = context;
    }

    /**
     * 100 less what is left to optimize.
     */
    public static int getScore() {
        OptimizeManager manager = OptimizeManager.getInstance();
        DeepCleanOptimizer clean = manager.getDeepCleanOptimizer();
        // Deductions are 10 for any rubbish bytes, 5 per boot-starting app up to 15, 10 per risky
        // setting, 5 for manual brightness and 10 when hot, so with at most two risks the score
        // stays in 40 to 100. For example, 3 boot apps, one risk and manual brightness give 100 -
        // 15 - 10 - 5 = 70.
        int score = 100;
        if (clean.getRubbishFileSize() > 0) {
            score -= 10;
        }
        score -= Math.min(15, clean.getAutoStartAppCount() * 5);
        score -= manager.getSafeOptimizer().getRiskCount() * 10;
        if (!manager.getPowerOptimizer().isOptimized()) {
            score -= 5;
        }
        if (TempFileOptimizer.needsOptimize()) {
            score -= 10;
        }
        return score;
    }

    public final void addListener(Listener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public final void removeListener(Listener listener) {
        listeners.remove(listener);
    }

    /**
     * Scans the steps one after another. A scan that is running goes on.
     */
    public final void startScan() {
        // Only NONE or FINISHED lets a scan start, so a second scanTask is never posted while one
        // is still running.
        if (scanStep != AllOperateStep.NONE && scanStep != AllOperateStep.FINISHED) {
            return;
        }
        progress = 0;
        scanStep = AllOperateStep.DEEPCLEAN;
        handler.postDelayed(scanTask, SCAN_STEP_DELAY);
    }

    private final Runnable scanTask = new Runnable() {
        @Override
        public void run() {
            OptimizeManager manager = OptimizeManager.getInstance();
            int note;
            switch (scanStep) {
            case DEEPCLEAN:
                manager.getDeepCleanOptimizer().scan();
                note = R.string.scan_note_clean;
                break;
            case SECURE:
                manager.getSafeOptimizer().scan();
                note = R.string.scan_note_safe;
                break;
            case POWER_CONSUME:
                manager.getPowerOptimizer().scan();
                note = R.string.scan_note_power;
                break;
            default:
                manager.getTempOptimizer().scan();
                note = R.string.scan_note_temp;
                break;
            }
            // Taken from the step just measured, before advancing: DEEPCLEAN gives 25, SECURE 50,
            // POWER_CONSUME 75 and HEAT 100.
            progress = scanStep.ordinal() * 25;
            scanNote = context.getString(note);
            // After HEAT this yields FINISHED, which stops the reposting below.
            scanStep = AllOperateStep.values()[scanStep.ordinal() + 1];
            // A copy is iterated so that a listener may remove itself during a callback.
            // onStepChanged gets the step that comes next, not the one just measured.
            for (Listener listener : new ArrayList<Listener>(listeners)) {
                listener.onStepChanged(scanStep);
                listener.onScanProgress(progress, scanNote);
                listener.onScoreChanged(getScore());
            }
            if (scanStep != AllOperateStep.FINISHED) {
                handler.postDelayed(this, SCAN_STEP_DELAY);
            }
        }
    };

    /**
     * The step that the scan is at.
     */
    public final AllOperateStep getStep() {
        return scanStep;
    }

    public final boolean isScanFinished() {
        return scanStep == AllOperateStep.FINISHED;
    }

    public final int getProgress() {
        return progress;
    }

    public final String getScanNote() {
        return scanNote;
    }

    /**
     * The step that the one-key optimize is at: NONE when none runs.
     */
    public final AllOperateStep getCurrentStep() {
        return currentStep;
    }

    public final void setStepState(StepState stepState) {
        this.stepState = stepState;
    }

    /**
     * Optimizes the given step and makes it the current one.
     */
    public final void optimize(AllOperateStep step) {
        OptimizeManager manager = OptimizeManager.getInstance();
        switch (step) {
        case DEEPCLEAN:
            manager.getDeepCleanOptimizer().optimize();
            break;
        case SECURE:
            manager.getSafeOptimizer().optimize();
            break;
        case POWER_CONSUME:
            manager.getPowerOptimizer().optimize();
            break;
        default:
            manager.getTempOptimizer().optimize();
            break;
        }
        currentStep = step;
        for (Listener listener : new ArrayList<Listener>(listeners)) {
            listener.onStepChanged(step);
            listener.onScoreChanged(getScore());
        }
    }

    /**
     * The selected step after the current one, or FINISHED after the last, which ends the run.
     */
    public final AllOperateStep nextStep() {
        // Starts after the current step and stops before FINISHED, so from NONE it begins at
        // DEEPCLEAN. For example, with only DEEPCLEAN and HEAT selected and DEEPCLEAN current,
        // SECURE and POWER_CONSUME are skipped and HEAT is returned.
        for (int i = currentStep.ordinal() + 1; i < AllOperateStep.FINISHED.ordinal(); i++) {
            AllOperateStep step = AllOperateStep.values()[i];
            if (stepState.isSelected(step)) {
                return step;
            }
        }
        // No selected step is left, and NONE ends the run so that the next run starts from the
        // first step. currentStep moves forward only in optimize.
        currentStep = AllOperateStep.NONE;
        return AllOperateStep.FINISHED;
    }

    /**
     * Stops the one-key optimize: the next run starts from the first step.
     */
    public final void cancel() {
        currentStep = AllOperateStep.NONE;
    }
}
