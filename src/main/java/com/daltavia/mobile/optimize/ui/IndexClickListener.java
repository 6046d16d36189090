package com.daltavia.mobile.optimize.ui;

import android.support.v4.util.Pair;
import android.view.View;

/**
 * The wave button opens the one-key optimize screen, the score and button going along.
 */
final class IndexClickListener implements View.OnClickListener {
    private final OptimizeIndexFragment fragment;

    IndexClickListener(OptimizeIndexFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        OptimizeIndexFragment.startOptimizeActivity(fragment, new Pair[] {
                Pair.create((View) fragment.scanScoreView, "score"), Pair.create(v, "button")});
    }
}
