package com.daltavia.mobile.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.daltavia.mobile.R;
import com.daltavia.mobile.ui.DaltaviaPromptsView;
import com.daltavia.utils.NetworkUtils;

/**
 * A screen under a header with a back button and a title. Its content goes in with
 * setContentLayout; the onCreateContent and onRelease hooks follow the header's set-up and
 * teardown, and onNetworkConnected comes when the network is back.
 */
public class BaseHeaderActivity extends BaseActivity {
	protected TextView titleView;

	private final BroadcastReceiver networkReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (NetworkUtils.isNetworkAvailable(context)) {
				onNetworkConnected();
			}
		}
	};

	@Override
	protected void onActivityCreate(Bundle savedInstanceState) {
		super.onActivityCreate(savedInstanceState);
		setContentView(R.layout.base_header);
		titleView = (TextView) findViewById(R.id.header_title);
		findViewById(R.id.header_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		registerReceiver(networkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
		onCreateContent(savedInstanceState);
	}

	protected void onCreateContent(Bundle savedInstanceState) {
	}

	public final void setContentLayout(int layoutId) {
		getLayoutInflater().inflate(layoutId, (ViewGroup) findViewById(R.id.header_content), true);
	}

	@Override
	protected void onActivityDestroy() {
		unregisterReceiver(networkReceiver);
		onRelease();
		super.onActivityDestroy();
	}

	protected void onRelease() {
	}

	protected void onNetworkConnected() {
	}

	/** A prompt's retry reloads the screen, as when the network comes back once it is up. */
	@Override
	public void onRetry() {
		if (NetworkUtils.isNetworkAvailable(this)) {
			onNetworkConnected();
		}
		onRefresh();
	}

	public void onRefresh() {
	}

	/**
	 * True when the prompt shows no network or an error and the network is up; without one the
	 * prompt says so.
	 */
	public final boolean shouldRetry(DaltaviaPromptsView promptsView) {
		int state = promptsView.getState();
		return (state == DaltaviaPromptsView.STATE_NO_NETWORK || state == DaltaviaPromptsView.STATE_ERROR)
				&& checkNetwork(promptsView);
	}

	/**
	 * True with a network; without one the prompt says so.
	 */
	public final boolean checkNetwork(DaltaviaPromptsView promptsView) {
		if (NetworkUtils.isNetworkAvailable(this)) {
			return true;
		}
		promptsView.clearPrompts().showNoNetwork();
		return false;
	}
}
