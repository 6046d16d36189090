/*
 * Shows one app of the market category that the MagicboxModule currently holds, picked by the
 * position passed in the intent. The category name in the intent must match the held one;
 * otherwise the screen closes at once.
 */
package com.daltavia.mobile.magicbox.ui;

import android.os.Bundle;
import android.widget.TextView;

import com.daltavia.mobile.app.R;
import com.daltavia.mobile.common.BaseHeaderActivity;
import com.daltavia.mobile.managers.ModuleManager;
import com.daltavia.mobile.modules.IMagicboxModule;
import com.daltavia.utils.FileSizeUtils;

/**
 * The app at list_click_position of the market category named MAGICBOX_CATEGORY_NAME.
 */
public class MagicBoxAppDetailAc extends BaseHeaderActivity {

	@Override
	protected void onCreateContent(Bundle savedInstanceState) {
		setContentLayout(R.layout.app_detail);
		IMagicboxModule.Category category = ModuleManager.getInstance().getModule(IMagicboxModule.class).getMarketCategory();
		// String.valueOf turns a null name into the text null, so the comparison never throws; if
		// the category was reloaded under another name in the meantime, the screen finishes.
		if (!String.valueOf(category.name).equals(getIntent().getStringExtra("MAGICBOX_CATEGORY_NAME"))) {
			finish();
			return;
		}
		// A missing position reads as 0; the position indexes the apps array directly, so it must
		// lie within it.
		IMagicboxModule.AppInfo app = category.apps[getIntent().getIntExtra("list_click_position", 0)];
		titleView.setText(app.name);
		((TextView) findViewById(R.id.detail_name)).setText(app.name);
		((TextView) findViewById(R.id.detail_package)).setText(app.packageName);
		((TextView) findViewById(R.id.detail_version)).setText(app.versionName);
		((TextView) findViewById(R.id.detail_size)).setText(FileSizeUtils.format(app.size));
	}
}
