/*
 * Fills the app_detail layout from the App passed in the "APP_KEY" intent extra, using its name as
 * the title and showing its name, package, version, formatted size and remark.
 */
package com.daltavia.mobile.superapp.ui;

import android.os.Bundle;
import android.widget.TextView;

import com.daltavia.mobile.app.R;
import com.daltavia.mobile.common.BaseHeaderActivity;
import com.daltavia.mobile.superapp.logic.App;
import com.daltavia.utils.FileSizeUtils;

/**
 * The detail of the app given as APP_KEY.
 */
public class AppDetailAc extends BaseHeaderActivity {

	@Override
	protected void onCreateContent(Bundle savedInstanceState) {
		setContentLayout(R.layout.app_detail);
		// The starting intent must carry an App under "APP_KEY", because its fields are read right
		// after.
		App app = getIntent().getParcelableExtra("APP_KEY");
		titleView.setText(app.name);
		((TextView) findViewById(R.id.detail_name)).setText(app.name);
		((TextView) findViewById(R.id.detail_package)).setText(app.packageName);
		((TextView) findViewById(R.id.detail_version)).setText(app.versionName);
		((TextView) findViewById(R.id.detail_size)).setText(FileSizeUtils.format(app.size));
		((TextView) findViewById(R.id.detail_remark)).setText(app.remark);
	}
}
