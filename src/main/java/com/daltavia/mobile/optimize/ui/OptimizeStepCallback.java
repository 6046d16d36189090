/*
 * Carries out each step of the one-key optimize. Each of the four callbacks lands in start, which
 * optimizes at once on the calling thread, moves the progress bar and queues message 1 for the
 * handler.
 */
package com.daltavia.mobile.optimize.ui;

import com.daltavia.mobile.optimize.AllOptimizer;
import com.daltavia.mobile.optimize.OptimizeManager;

/**
 * Optimizes one step, shows the progress, and after a short while asks the handler for the next.
 */
final class OptimizeStepCallback implements OptimizeStepAdapter.StepCallback
{
    static final long STEP_DELAY = 600;

    private final AllOptimizeActivity activity;

    OptimizeStepCallback(AllOptimizeActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void startDeepClean()
    {
        start(AllOptimizer.AllOperateStep.DEEPCLEAN);
    }

    @Override
    public void startSecure()
    {
        start(AllOptimizer.AllOperateStep.SECURE);
    }

    @Override
    public void startPowerConsume()
    {
        start(AllOptimizer.AllOperateStep.POWER_CONSUME);
    }

    @Override
    public void startHeat()
    {
        start(AllOptimizer.AllOperateStep.HEAT);
    }

    private void start(AllOptimizer.AllOperateStep step)
    {
        OptimizeManager.getInstance().getAllOptimizer().optimize(step);
        // Progress follows the step, not the number of steps done: HEAT shows 100 even when it is
        // the only selected step.
        activity.progressBar.setProgress(step.ordinal() * 25);
        activity.handler.sendEmptyMessageDelayed(1, STEP_DELAY);
    }
}
