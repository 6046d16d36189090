/*
 * Builds and drives the recommendation list screen. createView inflates the root layout, starts
 * the loading spinner and asks RecommendManager to load, passing a callback that carries this
 * manager, the type, the source id, the inflater and the app view. showItem fills one of three
 * entries (flash, autoboot or a recommended function) and makes it visible. onFunctionClick
 * reports a statistic and starts the activity named for the function. context is set by createView
 * and cleared by clear, so click handling needs createView to have run and clear not to have run
 * yet.
 */
package com.daltavia.mobile.recommend.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daltavia.mobile.managers.FlashStateManager;
import com.daltavia.mobile.managers.ModuleManager;
import com.daltavia.mobile.modules.IAppModule;
import com.daltavia.mobile.modules.IBackupModule;
import com.daltavia.mobile.recommend.R;
import com.daltavia.mobile.recommend.RecommendManager;
import com.daltavia.mobile.stat.StatSdk;
import com.daltavia.mobile.ui.CircleLoadingView;
import com.daltavia.mobile.utils.ActivityUtils;
import com.daltavia.utils.LogUtils;

public class ViewManager {
	static final String TAG = ViewManager.class.getSimpleName();

	public static enum Type {
		FLASH, AUTOBOOT, FUNCTION
	};

	/**
	 * createView resets these to null, and showItem fills them for the flash and autoboot entries.
	 */
	View flashView;
	View autobootView;
	CircleLoadingView loadingView;
	View rootView;
	ListView listView;
	int sourceId;
	Context context;

	// 根据类型填充并显示列表中对应的条目
	static LinearLayout showItem(ViewManager manager, LinearLayout layout, Type type) {
		// Stays null when FUNCTION has no recommendation, so that entry's visibility is left
		// unchanged.
		View view = null;
		switch (type) {
		case FLASH: {
			view = layout.findViewById(R.id.flash_item);
			ImageView iconView = (ImageView) view.findViewById(R.id.icon);
			TextView titleView = (TextView) view.findViewById(R.id.title);
			TextView descView = (TextView) view.findViewById(R.id.desc);
			titleView.setText(R.string.flash_title);
			// The highlight spans use fixed character offsets into the localized strings, so the
			// checked text must be at least 16 characters long and the unchecked text at least 11,
			// or setSpan throws.
			int color = manager.context.getResources().getColor(R.color.highlight);
			SpannableString desc;
			if (FlashStateManager.getInstance().isChecked()) {
				String text = manager.context.getString(R.string.flash_desc_checked);
				desc = new SpannableString(text);
				desc.setSpan(new ForegroundColorSpan(color), 4, 16, 34);
			} else {
				String text = manager.context.getString(R.string.flash_desc_unchecked);
				desc = new SpannableString(text);
				desc.setSpan(new ForegroundColorSpan(color), 3, 11, 34);
			}
			descView.setText(desc);
			iconView.setImageResource(R.drawable.ic_flash);
			view.setOnClickListener(new FlashClickListener(manager));
			manager.flashView = view;
			break;
		}
		case AUTOBOOT:
			view = layout.findViewById(R.id.autoboot_item);
			view.setOnClickListener(new AutobootClickListener(manager));
			manager.autobootView = view;
			break;
		case FUNCTION: {
			View functionView = layout.findViewById(R.id.function_item);
			Function function = RecommendManager.getInstance().getRecommendFunction();
			if (function != null) {
				ImageView iconView = (ImageView) functionView.findViewById(R.id.icon);
				TextView titleView = (TextView) functionView.findViewById(R.id.title);
				TextView descView = (TextView) functionView.findViewById(R.id.desc);
				TextView actionView = (TextView) functionView.findViewById(R.id.action);
				iconView.setImageResource(function.iconRes);
				// A negative day count from the backup module selects backup_never; otherwise, for
				// example, 3 days is formatted into backup_days_format.
				if (function == Function.BACKUP) {
					int days = ModuleManager.getInstance().getModule(IBackupModule.class).getNotBackupDays();
					LogUtils.info(TAG, "getNotBakupDay : " + days);
					String title = manager.context.getResources()
							.getString(R.string.backup_days_format, Integer.valueOf(days));
					titleView.setText(days < 0
							? manager.context.getResources().getString(R.string.backup_never) : title);
				} else {
					titleView.setText(function.title);
				}
				descView.setText(function.desc);
				actionView.setText(function.actionNameRes);
				functionView.setOnClickListener(manager.clickListener);
				// The tag is what lets findFunctionView find this entry later through
				// findViewWithTag.
				functionView.setTag(function);
				view = functionView;
			}
			break;
		}
		default:
			break;
		}
		if (view != null) {
			view.setVisibility(View.VISIBLE);
		}
		return layout;
	}

	public final void clear() {
		context = null;
	}

	/**
	 * prefix is used as a format string, so a prefix of "%d items" with a count of 5 shows "5
	 * items" in the desc field.
	 */
	public static void updateCount(View view, String prefix, int count) {
		LogUtils.info(TAG, "onUpdataCount:" + prefix + "/" + count + "/isAutoboot="
				+ true);
		view.setVisibility(View.VISIBLE);
		((TextView) view.findViewById(R.id.desc)).setText(String
				.format(prefix, count));
	}

	public View.OnClickListener clickListener = new FunctionClickListener(this);

	public final ListView getListView() {
		return listView;
	}

	/**
	 * Returns null until createView has built the list.
	 */
	public final View findFunctionView(Function function) {
		return listView == null ? null : listView
				.findViewWithTag(function);
	}

	public final View findAppView(RecomModel.App app) {
		return listView == null ? null : listView.findViewWithTag(app);
	};

	public final View getAutobootView() {
		return autobootView;
	}

	@SuppressLint("InflateParams")
	public final View createView(Context context, Type type, View appView,
			int sourceId) {
		// sourceId is kept so that onFunctionClick can attach it to its StatSdk report.
		this.sourceId = sourceId;
		this.context = context;
		// Drops entry views left over from an earlier createView, so stale rows are not reused.
		flashView = null;
		autobootView = null;
		LayoutInflater inflater = LayoutInflater.from(context);
		rootView = inflater.inflate(R.layout.recommend_list, null);
		loadingView = ((CircleLoadingView) rootView.findViewById(R.id.loading_view));
		loadingView.startLoading();
		listView = ((ListView) rootView.findViewById(R.id.list_view));
		RecommendManager.getInstance().load(
				new RecommendLoadCallback(this, type, sourceId, inflater, appView));

		// -1 for both sides is LayoutParams.MATCH_PARENT, so the root fills its parent.
		android.widget.RelativeLayout.LayoutParams lp = new android.widget.RelativeLayout.LayoutParams(
				-1, -1);
		rootView.setLayoutParams(lp);
		return rootView;
	}

	public final void onFunctionClick(Function function) {
		// The report is sent before the switch, so every click is reported, including a function
		// that matches no case.
		StatSdk.report(sourceId, function.actionId);
		switch (function) {
		case BACKUP:
			LogUtils.debug(TAG, "onFunction :  BACKUP");
			ActivityUtils
					.startActivity(
							context,
							"com.daltavia.mobile.backup.ui.WorkActivity");
			break;

		case POWER:
			LogUtils.debug(TAG, "onFunction :  POWER");
			ActivityUtils
					.startActivity(
							context,
							"com.daltavia.mobile.optimize.ui.PowerActivity");
			break;

		case TEMP:
			LogUtils.debug(TAG, "onFunction :  TEMP");
			ActivityUtils
					.startActivity(
							context,
							"com.daltavia.mobile.optimize.ui.TemperatureActivity");
			break;

		case UNINSTALL:
			LogUtils.debug(TAG, "onFunction :  UNINSTALL");
			ActivityUtils
					.startActivity(
							context,
							"com.daltavia.mobile.appuninstall.ui.AppUninstallAc");
			break;

		case WALLPAPER:
			LogUtils.debug(TAG, "onFunction :  WALLPAPER");
			ActivityUtils
					.startActivity(
							context,
							"com.daltavia.mobile.wallpaper.ui.WallpaperListAc");
			break;
		case FONT:
			LogUtils.debug(TAG, "onFunction :  FONT");
			ActivityUtils
					.startActivity(context,
							"com.daltavia.mobile.font.ui.FontReplaceAc");
			break;
		case THEME:
			LogUtils.debug(TAG, "onFunction :  THEME");
			ActivityUtils
					.startActivity(context,
							"com.daltavia.mobile.theme.ui.ThemeListAc");
			break;

		case AM:
			LogUtils.debug(TAG, "onFunction :  AM");
			// The target activity name comes from whichever IAppModule ModuleManager returns,
			// rather than a fixed string.
			IAppModule appModule = ModuleManager.getInstance().getModule(
		            IAppModule.class);
			ActivityUtils
					.startActivity(
							context,
							appModule.getLauncherClassName());
			break;

		default:
			LogUtils.debug(TAG, "onFunction :  default");
			;
		}

	}

	/**
	 * Visibility changes only on a real transition, and the list and empty_view are always set
	 * opposite each other; listView and rootView must already exist from createView.
	 */
	public final void setListVisible(boolean show) {
		if (show) {
			if (listView.getVisibility() != View.VISIBLE) {
				listView.setVisibility(View.VISIBLE);
				rootView.findViewById(R.id.empty_view).setVisibility(
						View.GONE);
			}
		} else if (listView.getVisibility() == View.VISIBLE) {
			listView.setVisibility(View.GONE);
			rootView.findViewById(R.id.empty_view)
					.setVisibility(View.VISIBLE);
		}
	}

}
