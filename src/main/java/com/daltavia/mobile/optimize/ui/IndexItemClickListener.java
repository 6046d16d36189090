/*
 * Every row, whatever its position, opens the one-key optimize screen. The empty pair array shares
 * no views into the transition, unlike the wave button, which shares the score and the button.
 */
package com.daltavia.mobile.optimize.ui;

import android.support.v4.util.Pair;
import android.view.View;
import android.widget.AdapterView;

/**
 * A row opens the one-key optimize screen, which handles all four.
 */
final class IndexItemClickListener implements AdapterView.OnItemClickListener {
    private final OptimizeIndexFragment fragment;

    IndexItemClickListener(OptimizeIndexFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        OptimizeIndexFragment.startOptimizeActivity(fragment, new Pair[0]);
    }
}
