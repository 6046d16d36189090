/*
 * Launches the app's launcher activity under Robolectric and prints its visible view tree, one
 * view per line, indented by depth. The launcher is found by resolving a main/launcher intent
 * within the app's own package. print then walks the views depth-first from the content frame.
 */
package com.daltavia.mobile;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start (mvn -q test -Dtest=Start): builds the manifest's launcher activity in Robolectric and
 * prints the views it shows.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	@Test
	public void launch() throws Exception {
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		// Takes the first match, so an app whose manifest declares no launcher makes get(0) throw
		// here.
		ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager()
				.queryIntentActivities(main, 0).get(0);
		Class<? extends Activity> type = Class.forName(launcher.activityInfo.name).asSubclass(Activity.class);
		// setup drives the activity through create, start and resume to visible, so its layout
		// exists before the tree is printed.
		Activity activity = Robolectric.buildActivity(type, main).setup().get();
		System.out.println("Launched " + type.getName());
		print(activity.getWindow().getDecorView().findViewById(android.R.id.content), "");
	}

	private static void print(View view, String indent) {
		// A hidden or gone view is skipped together with all of its children.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		StringBuilder line = new StringBuilder(indent).append(view.getClass().getSimpleName());
		// A view without an id has a non-positive id, so no resource name is looked up for it.
		if (view.getId() > 0) {
			line.append(" #").append(view.getResources().getResourceEntryName(view.getId()));
		}
		if (view instanceof TextView) {
			line.append(" \"").append(((TextView) view).getText()).append('"');
		}
		if (!view.isEnabled()) {
			line.append(" (disabled)");
		}
		System.out.println(line);
		// Children get two more spaces of indent than their parent.
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				print(group.getChildAt(i), indent + "  ");
			}
		}
	}
}
