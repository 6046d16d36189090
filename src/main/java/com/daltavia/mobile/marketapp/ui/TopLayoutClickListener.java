/*
 * Starts UpdateAppAc with an explicit intent and no extras from the activity it was made for.
 */
package com.daltavia.mobile.marketapp.ui;

import android.content.Intent;
import android.view.View;

import com.daltavia.mobile.superapp.ui.UpdateAppAc;

/**
 * The count of updates opens the updates screen.
 */
final class TopLayoutClickListener implements View.OnClickListener
{
    private final MarketAppManagerAc ac;

    TopLayoutClickListener(MarketAppManagerAc ac)
    {
        this.ac = ac;
    }

    @Override
    public void onClick(View v)
    {
        ac.startActivity(new Intent(ac, UpdateAppAc.class));
    }
}
