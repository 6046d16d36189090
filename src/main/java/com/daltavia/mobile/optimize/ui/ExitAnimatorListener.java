/*
 * Ends AllOptimizeActivity when the exit animation is over, so the screen closes only after the
 * animation has played instead of cutting it off.
 */
package com.daltavia.mobile.optimize.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * Closes the screen when the exit animation ends.
 */
final class ExitAnimatorListener extends AnimatorListenerAdapter
{
    private final AllOptimizeActivity activity;

    ExitAnimatorListener(AllOptimizeActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(Animator animation)
    {
        activity.finish();
    }
}
