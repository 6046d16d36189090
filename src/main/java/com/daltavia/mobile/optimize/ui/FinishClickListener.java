/*
 * Closes the activity it was built with when the view is tapped; the clicked view itself is not
 * used.
 */
package com.daltavia.mobile.optimize.ui;

import android.app.Activity;
import android.view.View;

final class FinishClickListener implements View.OnClickListener
{
    private final Activity activity;

    FinishClickListener(Activity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        activity.finish();
    }
}
