/*
 * Opens the detail of a clicked row by handing the list position to
 * MarketAppManagerAc.openAppDetail for the activity it was made for.
 */
package com.daltavia.mobile.marketapp.ui;

import android.view.View;
import android.widget.AdapterView;

final class AppItemClickListener implements AdapterView.OnItemClickListener
{
    private final MarketAppManagerAc ac;

    AppItemClickListener(MarketAppManagerAc ac)
    {
        this.ac = ac;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        MarketAppManagerAc.openAppDetail(ac, position);
    }
}
