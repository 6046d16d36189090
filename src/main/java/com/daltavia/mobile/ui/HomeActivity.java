/*
 * Inflates the home layout and hosts one fragment.
 */
package com.daltavia.mobile.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.daltavia.mobile.R;
import com.daltavia.mobile.optimize.ui.OptimizeIndexFragment;

/**
 * The home entry activity: the optimize home.
 */
public class HomeActivity extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home);
		// Only on a first start: after recreation the fragment manager restores the fragment, and
		// adding again would stack a second copy.
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction().add(R.id.home_container, new OptimizeIndexFragment()).commit();
		}
	}
}
