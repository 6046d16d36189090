/*
 * Redraws the market screen's apps through MarketAppManagerAc.showApps each time the
 * MagicboxModule reports a finished load.
 */
package com.daltavia.mobile.marketapp.ui;

import com.daltavia.mobile.modules.IMagicboxModule;

final class MagicboxDataListener implements IMagicboxModule.DataListener
{
    private final MarketAppManagerAc ac;

    MagicboxDataListener(MarketAppManagerAc ac)
    {
        this.ac = ac;
    }

    @Override
    public void onDataChanged()
    {
        MarketAppManagerAc.showApps(ac);
    }
}
