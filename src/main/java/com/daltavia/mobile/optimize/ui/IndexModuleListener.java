package com.daltavia.mobile.optimize.ui;

import com.daltavia.mobile.modules.EventModule;

/**
 * Redraws the score when an app-wide event (a change of skin) comes.
 */
final class IndexModuleListener implements EventModule.Listener {
    private final OptimizeIndexFragment fragment;

    IndexModuleListener(OptimizeIndexFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onEvent(int event) {
        if (fragment.scanScoreView != null) {
            fragment.scanScoreView.invalidate();
        }
    }
}
