package com.daltavia.mobile.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.daltavia.mobile.R;

/**
 * The home entry activity.
 */
public class HomeActivity extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home);
	}
}
