/*
 * Shows the result page: the short overload passes showRootProblem as true, and the long one
 * builds a ResultPageFragment with the header and that flag and commits it in place of whatever
 * fills the container.
 */
package com.daltavia.mobile.optimize;

import android.support.v4.app.FragmentManager;
import android.view.View;

import com.daltavia.mobile.modules.IClean;
import com.daltavia.mobile.optimize.ui.ResultPageFragment;

public class CleanModule implements IClean {

    @Override
    public void showResultPage(View header, int from, FragmentManager manager, int containerId) {
        showResultPage(header, from, manager, containerId, true);
    }

    @Override
    public void showResultPage(View header, int from, FragmentManager manager, int containerId, boolean showRootProblem) {
        ResultPageFragment page = new ResultPageFragment();
        page.setHeader(header, showRootProblem);
        manager.beginTransaction().replace(containerId, page).commit();
    }
}
