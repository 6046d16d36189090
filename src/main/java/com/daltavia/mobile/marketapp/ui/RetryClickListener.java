/*
 * Asks its market screen to load its data again when clicked.
 */
package com.daltavia.mobile.marketapp.ui;

import android.view.View;

final class RetryClickListener implements View.OnClickListener
{
    private final MarketAppManagerAc ac;

    RetryClickListener(MarketAppManagerAc ac)
    {
        this.ac = ac;
    }

    @Override
    public void onClick(View v)
    {
        ac.loadData();
    }
}
