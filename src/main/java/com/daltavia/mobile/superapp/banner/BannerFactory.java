package com.daltavia.mobile.superapp.banner;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

/**
 * The ad slots of the software centre's tabs: 2 home, 3 apps, 4 games. There is no ad service: each
 * gets a placeholder banner.
 */
public class BannerFactory {

	public static View createBannerView(Context context, int slotId, Bundle args) {
		return slotId >= 2 && slotId <= 4 ? FixBannerFactory.placeholder(context, slotId) : null;
	}
}
