package com.daltavia.mobile.superapp.banner;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.daltavia.mobile.R;
import com.daltavia.mobile.superapp.logic.CategoryType;

import java.util.Arrays;

/**
 * The fixed ad slots of the list pages. There is no ad service: a known slot gets a placeholder
 * banner.
 */
public class FixBannerFactory {
	static final Integer[] SLOTS = {CategoryType.SOFT, CategoryType.GAME, 5, 6, 7, 8, 41, 42};

	/** A banner for the slot, or null for a slot that has none. */
	public static View createBannerView(Context context, int slotId, Bundle args) {
		return Arrays.asList(SLOTS).contains(slotId) ? placeholder(context, slotId) : null;
	}

	static View placeholder(Context context, int slotId) {
		TextView banner = (TextView) LayoutInflater.from(context).inflate(R.layout.banner, null);
		banner.setText(context.getString(R.string.banner_text, slotId));
		return banner;
	}
}
