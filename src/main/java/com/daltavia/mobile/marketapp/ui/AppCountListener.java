/*
 * Passes each change of the count reported by ModuleEventSource on to
 * MarketAppManagerAc.updateCount for the activity it was made for.
 */
package com.daltavia.mobile.marketapp.ui;

import com.daltavia.mobile.modules.ModuleEventSource;

final class AppCountListener implements ModuleEventSource.ModuleEventListener
{
    private final MarketAppManagerAc ac;

    AppCountListener(MarketAppManagerAc ac)
    {
        this.ac = ac;
    }

    @Override
    public void onCountChanged(int count)
    {
        MarketAppManagerAc.updateCount(ac, count);
    }
}
