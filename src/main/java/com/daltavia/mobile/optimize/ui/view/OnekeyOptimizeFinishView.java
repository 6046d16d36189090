package com.daltavia.mobile.optimize.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daltavia.mobile.optimize.R;

/**
 * The head of the finish page: the score after the optimize.
 */
public class OnekeyOptimizeFinishView extends LinearLayout {
	public OnekeyOptimizeFinishView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public final void setScore(int score) {
		((TextView) findViewById(R.id.finish_score)).setText(String.valueOf(score));
	}
}
