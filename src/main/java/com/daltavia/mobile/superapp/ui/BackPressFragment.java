package com.daltavia.mobile.superapp.ui;

import android.support.v4.app.Fragment;

/**
 * Gets the first chance at the back key; with nothing of its own on show it lets it go.
 */
public class BackPressFragment extends Fragment {

	final boolean handleBackPressed() {
		return false;
	}
}
