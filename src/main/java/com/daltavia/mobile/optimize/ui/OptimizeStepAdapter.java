/*
 * Lists the four steps with a checkbox each, writes the user's choices into its own StepState, and
 * shows each row's state from AllOptimizer's currentStep on every redraw. startStep hands a step
 * to the StepCallback and then redraws, so the row of the step just started reads as running.
 * setEditable locks or frees the checkboxes and redraws.
 */
package com.daltavia.mobile.optimize.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.daltavia.mobile.optimize.AllOptimizer;
import com.daltavia.mobile.optimize.OptimizeManager;
import com.daltavia.mobile.optimize.R;

/**
 * The four steps of the one-key optimize, each with its state: waiting, optimizing or done.
 */
final class OptimizeStepAdapter extends BaseAdapter
{
    interface StepCallback
    {
        void startDeepClean();

        void startSecure();

        void startPowerConsume();

        void startHeat();
    }

    /**
     * STEPS and TITLES run in parallel: position i holds both the step and its title.
     */
    private static final AllOptimizer.AllOperateStep[] STEPS = {AllOptimizer.AllOperateStep.DEEPCLEAN,
            AllOptimizer.AllOperateStep.SECURE, AllOptimizer.AllOperateStep.POWER_CONSUME,
            AllOptimizer.AllOperateStep.HEAT};
    private static final int[] TITLES = {R.string.step_deep_clean, R.string.step_secure, R.string.step_power,
            R.string.step_heat};

    private final ListView listView;
    private final StepCallback callback;
    private final AllOptimizer.StepState stepState = new AllOptimizer.StepState();
    private boolean editable = true;

    OptimizeStepAdapter(ListView listView, StepCallback callback)
    {
        this.listView = listView;
        this.callback = callback;
    }

    final void setEditable(boolean editable)
    {
        this.editable = editable;
        notifyDataSetChanged();
    }

    final AllOptimizer.StepState getStepState()
    {
        return stepState;
    }

    /**
     * Starts the given step through the callback and shows it as the one being optimized.
     */
    final void startStep(AllOptimizer.AllOperateStep step)
    {
        // HEAT, and any other value, goes to startHeat.
        switch (step)
        {
        case DEEPCLEAN:
            callback.startDeepClean();
            break;
        case SECURE:
            callback.startSecure();
            break;
        case POWER_CONSUME:
            callback.startPowerConsume();
            break;
        default:
            callback.startHeat();
            break;
        }
        // Redrawn after the callback so that currentStep already names the new step.
        notifyDataSetChanged();
    }

    @Override
    public int getCount()
    {
        return STEPS.length;
    }

    @Override
    public Object getItem(int position)
    {
        return STEPS[position];
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        if (convertView == null)
        {
            convertView = LayoutInflater.from(listView.getContext()).inflate(R.layout.optimize_step_item, parent, false);
        }
        final AllOptimizer.AllOperateStep step = STEPS[position];
        ((TextView) convertView.findViewById(R.id.step_title)).setText(TITLES[position]);
        AllOptimizer.AllOperateStep current = OptimizeManager.getInstance().getAllOptimizer().getCurrentStep();
        int state = R.string.step_waiting;
        // For example, with POWER_CONSUME current, DEEPCLEAN and SECURE read done, POWER_CONSUME
        // reads running and HEAT reads waiting; earlier steps read done even when they were not
        // selected. With NONE current, every row reads waiting.
        if (step == current)
        {
            state = R.string.step_running;
        }
        else if (current != AllOptimizer.AllOperateStep.NONE && step.ordinal() < current.ordinal())
        {
            state = R.string.step_done;
        }
        ((TextView) convertView.findViewById(R.id.step_state)).setText(state);
        CheckBox check = (CheckBox) convertView.findViewById(R.id.step_check);
        // The old listener is cleared first because a recycled row still carries the listener of
        // the step it showed before, and setChecked would otherwise write this step's value into
        // that step's selection.
        check.setOnCheckedChangeListener(null);
        check.setChecked(stepState.isSelected(step));
        check.setEnabled(editable);
        check.setOnCheckedChangeListener(new android.widget.CompoundButton.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(android.widget.CompoundButton button, boolean checked)
            {
                // Captures this row's step, so a tap changes only its own flag.
                stepState.setSelected(step, checked);
            }
        });
        return convertView;
    }
}
