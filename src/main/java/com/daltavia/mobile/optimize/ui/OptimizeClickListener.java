package com.daltavia.mobile.optimize.ui;

import android.view.View;

/**
 * The title bar and its back button leave as the back key does.
 */
final class OptimizeClickListener implements View.OnClickListener
{
    private final AllOptimizeActivity activity;

    OptimizeClickListener(AllOptimizeActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        activity.onBackPressed();
    }
}
