/*
 * Shows the one-key optimize result. It reads the score from AllOptimizer and inflates a score
 * view with a fixed height. It then asks the IClean module to render its result page into
 * finish_container with that view. When the optimize checker reports a root problem it uses the
 * five-argument call without the trailing false, otherwise it passes false.
 */
package com.daltavia.mobile.optimize.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.TextView;

import com.daltavia.mobile.common.BaseActivity;
import com.daltavia.mobile.managers.ModuleManager;
import com.daltavia.mobile.modules.IClean;
import com.daltavia.mobile.optimize.AllOptimizer;
import com.daltavia.mobile.optimize.OptimizeManager;
import com.daltavia.mobile.optimize.R;
import com.daltavia.mobile.optimize.ui.view.OnekeyOptimizeFinishView;
import com.daltavia.utils.Logger;

public class AllOptimizeFinishActivity extends BaseActivity
{

    private int resultScore;

    private TextView titleView;

    private static final String logTag = AllOptimizeFinishActivity.class.getSimpleName();

    @Override
    protected final void onActivityCreate(Bundle savedInstanceState)
    {
        Logger.log(logTag, "activity created...");
        setContentView(R.layout.activity_all_optimize_finish);
        // 结果分数
        resultScore = AllOptimizer.getScore();
        this.titleView = (TextView) findViewById(R.id.title_text);
        this.findViewById(R.id.back_button).setOnClickListener(this.backClickListener);

        // 一键优化
        titleView.setText(R.string.all_optimize_title);

        // With a null parent the inflater ignores the layout's root size attributes, so list-style
        // layout params with a dimen-based height are set explicitly.
        OnekeyOptimizeFinishView optimizeFinishView = (OnekeyOptimizeFinishView) this.getLayoutInflater()
                .inflate(R.layout.view_onekey_optimize_finish, null);

        // 设置高度
        optimizeFinishView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, getDimenPixel(R.dimen.optimize_finish_view_height)));

        // 设置分数
        optimizeFinishView.setScore(resultScore);
        IClean iClean = ModuleManager.getInstance().getModule(IClean.class);
        // Only the branch choice depends on the root check; the view, the number 37, the fragment
        // manager and the container are the same in both calls.
        if (OptimizeManager.getInstance().getChecker().getCheckResult().isRootProblem())
        {
            iClean.showResultPage(optimizeFinishView, 37, getSupportFragmentManager(), R.id.finish_container);
        }
        else
        {
            iClean.showResultPage(optimizeFinishView, 37, getSupportFragmentManager(), R.id.finish_container, false);
        }
    }

    /**
     * Initialized at construction, so it is set before onActivityCreate attaches it to the back
     * button.
     */
    private View.OnClickListener backClickListener = new FinishClickListener(this);

}
