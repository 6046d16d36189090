/*
 * Runs the one-key optimize screen: a step list driven by OptimizeStepAdapter plus a result view.
 * On API 14 and above onActivityCreate sets up the entry transition, otherwise it shows the result
 * view at once. It then resumes whichever step the shared AllOptimizer reports as current and
 * saves the adapter's step state back into it. Back cancels the optimization, drops pending
 * handler message 1, and leaves through a timed animation on newer platforms or a plain finish on
 * older ones. openFinishPage replaces this screen with AllOptimizeFinishActivity.
 */
package com.daltavia.mobile.optimize.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.a.a.b.b_2;
import com.daltavia.mobile.common.BaseActivity;
import com.daltavia.mobile.managers.ModuleManager;
import com.daltavia.mobile.modules.IFeatureModule;
import com.daltavia.mobile.optimize.AllOptimizer;
import com.daltavia.mobile.optimize.OptimizeManager;
import com.daltavia.mobile.optimize.R;
import com.daltavia.mobile.optimize.ui.view.OnekeyOptimizeView;
import com.daltavia.utils.Logger;

/**
 * 一键优化动画效果展示
 */
@SuppressLint("NewApi")
public class AllOptimizeActivity extends BaseActivity
{
    private OptimizeStepAdapter optimizeAdapter; // list adapter
    private ListView listView;

    private TextView titleView;

    ProgressBar progressBar;
    // 结果view
    OnekeyOptimizeView optimizeView;

    View centerView;
    View bottomView;

    final private int initialStep = 1;

    private OptimizeStepAdapter.StepCallback stepCallback = new OptimizeStepCallback(this);

    static final String logTag = AllOptimizeActivity.class.getSimpleName();

    /**
     * Messages are processed by OptimizeHandlerCallback; exitWithAnimation removes pending
     * messages with what == 1.
     */
    Handler handler = new Handler(new OptimizeHandlerCallback(this));

    static boolean isFeatureEnabled()
    {
        return ModuleManager.getInstance().getModule(IFeatureModule.class).isEnabled();
    }

    // 播放退出过渡动画
    static void playExitTransition(AllOptimizeActivity activity)
    {
        b_2.a();
        b_2.a(new DecelerateInterpolator());
        b_2.a(activity);
    }

    // 跳转到优化完成页面
    static void openFinishPage(AllOptimizeActivity activity)
    {
        // finish() right after starting the finish page removes this screen from the back stack.
        activity.startActivity(new Intent(activity, AllOptimizeFinishActivity.class));
        activity.finish();
    }

    @Override
    protected final void onActivityCreate(Bundle savedInstanceState)
    {
        Logger.log(logTag, "activity created...");

        setContentView(R.layout.activity_all_optimize);
        this.titleView = (TextView) findViewById(R.id.title_text);
        optimizeView = (OnekeyOptimizeView) findViewById(R.id.optimize_view);

        progressBar = (ProgressBar) findViewById(R.id.progress_bar);

        // 获取列表
        listView = (ListView) findViewById(R.id.step_list);

        this.bottomView = this.findViewById(R.id.bottom_view);

        this.centerView = this.findViewById(R.id.center_view);

        // Below ICE_CREAM_SANDWICH no entry transition is set up, so the result view is shown
        // directly and the bottom view hidden.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH)
        {
            // 设定动画
            b_2.a();
            b_2.a(new LinearInterpolator());
            b_2.a(animListener);

            b_2.a(new com.a.a.a.c(this));
            b_2.a(this, R.layout.activity_all_optimize);
        }
        else
        {
            optimizeView.setVisibility(View.VISIBLE);
            bottomView.setVisibility(View.GONE);
        }

        // The adapter receives stepCallback, and the switch below calls that same callback to
        // resume a step.
        optimizeAdapter = new OptimizeStepAdapter(listView, stepCallback);
        listView.setAdapter(optimizeAdapter);

        this.findViewById(R.id.title_layout).setOnClickListener(clickListener);
        this.findViewById(R.id.back_button).setOnClickListener(clickListener);
        titleView.setText(R.string.all_optimize_title);
        AllOptimizer.AllOperateStep step = OptimizeManager.getInstance().getAllOptimizer().getCurrentStep();
        // Editing is disabled before any step is resumed.
        optimizeAdapter.setEditable(false);

        // 如果历史上有保存过优化的状态，恢复回来
        switch (step)
        {
        case DEEPCLEAN:
            stepCallback.startDeepClean();
            break;

        case SECURE:
            // 安全优化
            stepCallback.startSecure();
            break;

        case POWER_CONSUME:
            stepCallback.startPowerConsume();
            break;

        case HEAT:
            stepCallback.startHeat();
            break;
        default:
            break;
        }

        // The state is read after the switch, so whatever the resumed step changed in the adapter
        // is saved with it.
        AllOptimizer.StepState steps = optimizeAdapter.getStepState();

        // 保存当前最新的优化选项状态， 恢复优化状态
        OptimizeManager.getInstance().getAllOptimizer().setStepState(steps);
    }

    /**
     * Initialized at construction, so it is non-null when onActivityCreate passes it on, even
     * though it is declared later.
     */
    private b_2.c animListener = new TransitionListener(this);

    final void exitWithAnimation()
    {
        // Pending message 1 is removed and the result view's animation stopped before leaving, so
        // neither keeps running during the exit.
        handler.removeMessages(1);
        optimizeView.stopAnimation();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH)
        {
            // Worked example: a centerView 400 px wide and a bottomView spanning 800 to 1000 px
            // give cx 200, cy 900, startRadius 200 and endRadius 100, played over 100 ms.
            int cx = this.centerView.getWidth() / 2;
            int cy = (bottomView.getTop() + bottomView.getBottom()) / 2;
            int startRadius = this.centerView.getWidth() / 2;
            int endRadius = bottomView.getHeight() / 2;

            io.codetail.a.b_2 mAnim = io.codetail.a.e.a(optimizeView, cx, cy, startRadius, endRadius);
            mAnim.setDuration(100);
            mAnim.a(new ExitAnimatorListener(this));
            mAnim.start();
        }
        else
        {
            finish();
        }
    }

    @Override
    public void onBackPressed()// 当返回键记录终止优化
    {
        Logger.log(logTag, "onBackPressed start");
        // Cancelling happens before the exit starts, so the optimizer is stopped even while the
        // animation is still playing.
        cancelOptimize();
        exitWithAnimation();
        Logger.log(logTag, "onBackPressed end");
    }

    /**
     * Shared by the title layout and the back button, and initialized before onActivityCreate uses
     * it.
     */
    private View.OnClickListener clickListener = new OptimizeClickListener(this);

    /**
     * Static because it only touches the OptimizeManager singleton, not this activity.
     */
    static void cancelOptimize()
    {
        OptimizeManager.getInstance().getAllOptimizer().cancel();
    }

    /**
     * 销毁activity
     */
    @Override
    protected final void onActivityDestroy()
    {
        super.onActivityDestroy();
        Logger.log(logTag, "onDestroy2");
        b_2.b();
    }

}
