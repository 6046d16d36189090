/*
 * Starts an activity by its class name through ActivityUtils, with no extras, from the market
 * screen it was made for.
 */
package com.daltavia.mobile.marketapp.ui;

import android.view.View;

import com.daltavia.mobile.utils.ActivityUtils;

/**
 * Opens the software centre for more apps.
 */
final class BottomLayoutClickListener implements View.OnClickListener
{
    private final MarketAppManagerAc ac;

    BottomLayoutClickListener(MarketAppManagerAc ac)
    {
        this.ac = ac;
    }

    @Override
    public void onClick(View v)
    {
        ActivityUtils.startActivity(ac, "com.daltavia.mobile.superapp.ui.NewAppManagerAc", null);
    }
}
