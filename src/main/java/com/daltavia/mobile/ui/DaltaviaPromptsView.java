/*
 * An overlay showing one of four states over content. Every public show method funnels into show,
 * which records the state, toggles the whole view, the progress bar and the retry button, and sets
 * the message; clearPrompts returns this so calls chain, as in clearPrompts().showError(listener).
 */
package com.daltavia.mobile.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.daltavia.mobile.R;
import com.daltavia.mobile.common.BaseActivity;

/**
 * The prompt over a screen's content: loading, no network (its retry goes to the screen's
 * onRetry) or an error with its own retry.
 */
public class DaltaviaPromptsView extends FrameLayout {
	public static final int STATE_NONE = 0;
	public static final int STATE_LOADING = 1;
	public static final int STATE_NO_NETWORK = 2;
	public static final int STATE_ERROR = 3;

	private int state = STATE_NONE;

	public DaltaviaPromptsView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.prompts, this, true);
	}

	/** Hides the prompt. */
	public final DaltaviaPromptsView clearPrompts() {
		show(STATE_NONE, 0, null);
		return this;
	}

	public final DaltaviaPromptsView getController() {
		return this;
	}

	public final int getState() {
		return state;
	}

	public final void showLoading() {
		show(STATE_LOADING, R.string.prompts_loading, null);
	}

	public final void showNoNetwork() {
		// The retry casts the context to BaseActivity, so this view must be inflated in such an
		// activity or the tap throws ClassCastException.
		show(STATE_NO_NETWORK, R.string.prompts_no_network, new OnClickListener() {
			@Override
			public void onClick(View v) {
				((BaseActivity) getContext()).onRetry();
			}
		});
	}

	public final void showError(OnClickListener retryListener) {
		show(STATE_ERROR, R.string.prompts_error, retryListener);
	}

	private void show(int state, int text, OnClickListener retryListener) {
		this.state = state;
		setVisibility(state == STATE_NONE ? GONE : VISIBLE);
		findViewById(R.id.prompts_progress).setVisibility(state == STATE_LOADING ? VISIBLE : GONE);
		TextView textView = (TextView) findViewById(R.id.prompts_text);
		// A text of 0 means no message: clearPrompts passes 0 and gets an empty string.
		textView.setText(text != 0 ? getContext().getString(text) : "");
		View retry = findViewById(R.id.prompts_retry);
		retry.setVisibility(retryListener != null ? VISIBLE : GONE);
		// A null listener here also clears the retry listener of an earlier prompt.
		retry.setOnClickListener(retryListener);
	}
}
