/*
 * Handles the timed message that OptimizeStepCallback posts after each step, which closes the loop
 * of the one-key optimize: nextStep picks the next selected step and the step adapter starts it,
 * which posts the message again.
 */
package com.daltavia.mobile.optimize.ui;

import android.os.Handler;
import android.os.Message;
import android.widget.ListView;

import com.daltavia.mobile.optimize.AllOptimizer;
import com.daltavia.mobile.optimize.OptimizeManager;
import com.daltavia.mobile.optimize.R;

/**
 * Message 1: goes on to the next step, or to the finish page after the last.
 */
final class OptimizeHandlerCallback implements Handler.Callback
{
    private final AllOptimizeActivity activity;

    OptimizeHandlerCallback(AllOptimizeActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public boolean handleMessage(Message msg)
    {
        if (msg.what != 1)
        {
            // Other messages go back to the handler's own handling.
            return false;
        }
        AllOptimizer.AllOperateStep next = OptimizeManager.getInstance().getAllOptimizer().nextStep();
        if (next == AllOptimizer.AllOperateStep.FINISHED)
        {
            // The exit transition plays only when the feature is on; the finish page opens either
            // way.
            if (AllOptimizeActivity.isFeatureEnabled())
            {
                AllOptimizeActivity.playExitTransition(activity);
            }
            AllOptimizeActivity.openFinishPage(activity);
        }
        else
        {
            ListView steps = (ListView) activity.findViewById(R.id.step_list);
            ((OptimizeStepAdapter) steps.getAdapter()).startStep(next);
        }
        return true;
    }
}
