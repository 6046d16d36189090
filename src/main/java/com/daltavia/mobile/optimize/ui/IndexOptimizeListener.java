package com.daltavia.mobile.optimize.ui;

import com.daltavia.mobile.optimize.AllOptimizer;
import com.daltavia.mobile.optimize.OptimizeManager;

/**
 * Brings the scan's progress, note and score, and each step's result, to the fragment.
 */
final class IndexOptimizeListener implements AllOptimizer.Listener {
    private final OptimizeIndexFragment fragment;

    IndexOptimizeListener(OptimizeIndexFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScanProgress(int progress, String note) {
        fragment.progressBar.setProgress(progress);
        fragment.scanScoreView.setSubtitle(fragment.scanPrefix + note);
    }

    @Override
    public void onScoreChanged(int score) {
        fragment.updateScore(score, true);
    }

    @Override
    public void onStepChanged(AllOptimizer.AllOperateStep step) {
        // The rows follow the scan: the ones it has passed show their result.
        int scanStep = OptimizeManager.getInstance().getAllOptimizer().getStep().ordinal();
        for (OptimizeIndexFragment.Item item : OptimizeIndexFragment.Item.values()) {
            item.showTitle = item.ordinal() >= scanStep - 1;
            fragment.adapter.updateItem(item);
        }
    }
}
