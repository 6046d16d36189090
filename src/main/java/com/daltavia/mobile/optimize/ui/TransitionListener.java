package com.daltavia.mobile.optimize.ui;

import android.view.View;

import com.a.a.b.b_2;
import com.daltavia.mobile.optimize.AllOptimizer;
import com.daltavia.mobile.optimize.OptimizeManager;

/**
 * When the enter transition ends the result view shows and, unless a saved step is resumed, the
 * first step starts.
 */
final class TransitionListener implements b_2.c
{
    private final AllOptimizeActivity activity;

    TransitionListener(AllOptimizeActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void a()
    {
        activity.optimizeView.setVisibility(View.VISIBLE);
        if (OptimizeManager.getInstance().getAllOptimizer().getCurrentStep() == AllOptimizer.AllOperateStep.NONE)
        {
            activity.handler.sendEmptyMessage(1);
        }
    }
}
