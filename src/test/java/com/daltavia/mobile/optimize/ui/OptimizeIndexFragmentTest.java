/*
 * Tests the optimize fragment on the home screen. It covers the scan progress and the row notes as
 * the clock moves on, the score's colour band and note, and which problem the clean row names
 * first. It also checks the score after optimizing. Row notes are read after laying out the list's
 * parent. The score view's subtitle is read by reflection.
 */
package com.daltavia.mobile.optimize.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.animation.Transformation;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.daltavia.mobile.optimize.AllOptimizer;
import com.daltavia.mobile.optimize.OptimizeManager;
import com.daltavia.mobile.optimize.PhoneSetup;
import com.daltavia.mobile.optimize.R;
import com.daltavia.mobile.optimize.ui.view.ScanScoreAnimView;
import com.daltavia.mobile.ui.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.io.RandomAccessFile;
import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class OptimizeIndexFragmentTest {

	private static String noteOf(ListView list, int row) {
		// Lays out the list's parent rather than the list, so the list takes its size from the
		// fragment's own layout.
		View root = (View) list.getParent();
		root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 480, 800);
		return ((TextView) list.getChildAt(row).findViewById(R.id.item_note)).getText().toString();
	}

	/** Draws the score view until its animation has ended; its background is the score's band. */
	private static int bandOf(ScanScoreAnimView view) throws InterruptedException {
		// A bitmap the size of the view; draw needs a canvas, but its pixels are never read.
		Canvas canvas = new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888));
		// Ten rounds, each of which draws, waits past one animation step and moves the clock on
		// 500 ms, about 5 s of clock in all.
		for (int i = 0; i < 10; i++) {
			view.draw(canvas);
			// The view takes at most one step of its animation each 30 ms.
			Thread.sleep(35);
			PhoneSetup.idle(500);
		}
		// A last draw applies the step that the final round allowed.
		view.draw(canvas);
		return ((ColorDrawable) view.getBackground()).getColor();
	}

	private static String subtitleOf(ScanScoreAnimView view) throws Exception {
		// subtitle is private and has no getter, so it is read by reflection; renaming the field
		// makes this throw NoSuchFieldException.
		Field text = ScanScoreAnimView.class.getDeclaredField("subtitle");
		text.setAccessible(true);
		return (String) text.get(view);
	}

	// Frames come only when the clock is moved on, so the score's animation leaves the clock alone.
	private static OptimizeIndexFragment open(ActivityController<HomeActivity> controller) {
		ShadowChoreographer.setPaused(true);
		OptimizeIndexFragment fragment = (OptimizeIndexFragment) controller.setup().get().getSupportFragmentManager()
				.findFragmentById(com.daltavia.mobile.R.id.home_container);
		// A first layout so that rows exist before the tests read them.
		noteOf(fragment.listView, 0);
		return fragment;
	}

	@Test
	public void scansThePhoneAndShowsTheScoreAfterTheOptimize() throws Exception {
		PhoneSetup.dirtyPhone();
		ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class);
		OptimizeIndexFragment fragment = open(controller);
		HomeActivity home = controller.get();
		ProgressBar progress = (ProgressBar) fragment.getView().findViewById(R.id.progress_bar);
		// Before the clock moves, progress is 0 and row 0 still shows its title.
		assertEquals(0, progress.getProgress());
		assertEquals(home.getString(R.string.clean_title), noteOf(fragment.listView, 0));

		// Three 100 ms steps bring progress to 25. Row 0 already shows the rubbish: 4096 bytes,
		// formatted as 4096 / 1024 = 4.0KB. Row 1 still shows its title.
		PhoneSetup.idle(300);
		assertEquals(25, progress.getProgress());
		assertEquals("Scanning " + home.getString(R.string.scan_note_clean), subtitleOf(fragment.scanScoreView));
		assertEquals("Junk: 4.0KB of rubbish files", noteOf(fragment.listView, 0));
		assertEquals(home.getString(R.string.safe_title), noteOf(fragment.listView, 1));

		// Two more seconds finish the scan, so progress is 100 and every row shows its result.
		PhoneSetup.idle(2000);
		assertEquals(100, progress.getProgress());
		assertEquals(home.getString(R.string.safe_ok), noteOf(fragment.listView, 1));
		assertEquals("Glow: brightness can follow the light", noteOf(fragment.listView, 2));
		assertEquals(home.getString(R.string.temp_ok), noteOf(fragment.listView, 3));
		// 100 less 10 for the rubbish, 5 for the boot app and 5 for the brightness.
		assertEquals(home.getResources().getColor(R.color.score_medium), bandOf(fragment.scanScoreView));
		assertEquals(home.getString(R.string.score_note_medium), fragment.getScoreNote());

		// The wave button opens the all-in-one screen. The steps are then run here directly while
		// the home screen is paused. On resume the home screen shows the good band, hides the wave
		// button and shows the clean row as fine.
		fragment.waveButton.performClick();
		assertEquals(AllOptimizeActivity.class.getName(),
				shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		controller.pause();
		AllOptimizer all = OptimizeManager.getInstance().getAllOptimizer();
		// Asks nextStep for steps until FINISHED and runs each one before asking again.
		for (AllOptimizer.AllOperateStep step = all.nextStep(); step != AllOptimizer.AllOperateStep.FINISHED; step = all.nextStep()) {
			all.optimize(step);
		}
		controller.resume();
		assertEquals(home.getResources().getColor(R.color.score_good), bandOf(fragment.scanScoreView));
		assertEquals(View.GONE, fragment.waveButton.getVisibility());
		assertEquals(home.getString(R.string.clean_ok), noteOf(fragment.listView, 0));
	}

	@Test
	public void cleanNoteTellsTheLargestProblem() throws Exception {
		File rubbish = PhoneSetup.dirtyPhone();
		File storage = RuntimeEnvironment.getApplication().getFilesDir();
		// Half of the phone's storage is in use.
		ShadowStatFs.registerStats(storage, 100, 50, 50);
		OptimizeIndexFragment fragment = open(Robolectric.buildActivity(HomeActivity.class));
		PhoneSetup.scan();
		// With 4 KB of rubbish and half the storage in use, the boot app is the problem named.
		assertEquals("Boot: 1 apps start on boot", noteOf(fragment.listView, 0));

		RandomAccessFile big = new RandomAccessFile(rubbish, "rw");
		// Grows the rubbish file to 100 × 1024 × 1024 = 104857600 bytes, which is shown as
		// 100.0MB.
		big.setLength(100 * 1024 * 1024);
		big.close();
		PhoneSetup.scan();
		// With 100 MB of rubbish and the storage half used, the storage is named.
		assertEquals("Room: 50% of the storage is in use", noteOf(fragment.listView, 0));
		// With 95 of 100 blocks free, only 5% of the storage is in use; after the next scan the
		// rubbish is named.
		ShadowStatFs.registerStats(storage, 100, 95, 95);
		PhoneSetup.scan();
		assertEquals("Junk: 100.0MB of rubbish files", noteOf(fragment.listView, 0));
		// The optimize leaves no rubbish and turns the boot app off.
		OptimizeManager.getInstance().getAllOptimizer().optimize(AllOptimizer.AllOperateStep.DEEPCLEAN);
		assertEquals(fragment.getString(R.string.clean_ok), noteOf(fragment.listView, 0));
	}

	@Test
	public void scoreBandsAndNotes() throws Exception {
		OptimizeIndexFragment fragment = open(Robolectric.buildActivity(HomeActivity.class));
		PhoneSetup.scan();
		ScanScoreAnimView view = fragment.scanScoreView;
		// Band edges: 90 is good, 89 and 70 are medium, and 69 is poor.
		int[][] bands = {{90, R.color.score_good}, {89, R.color.score_medium}, {70, R.color.score_medium},
				{69, R.color.score_poor}};
		for (int[] band : bands) {
			view.setScore(band[0], false);
			assertEquals(fragment.getResources().getColor(band[1]), bandOf(view));
		}
		// The note still follows the scanned score of the clean phone, which setScore on the view
		// leaves unchanged.
		assertEquals(fragment.getString(R.string.score_note_high), fragment.getScoreNote());
		// An animated change ends on its score, though its last frame comes within the view's 30 ms step.
		view.setScore(95, false);
		// An animated change from 95 to 60; the sleep lets one of the view's 30 ms steps pass.
		view.setScore(60, true);
		Thread.sleep(35);
		// Frames are paused, so the animation is stepped by hand at 0, 16 and 5000 ms, the last
		// well past its end.
		view.getAnimation().getTransformation(0, new Transformation());
		view.getAnimation().getTransformation(16, new Transformation());
		view.getAnimation().getTransformation(5000, new Transformation());
		// One draw applies the final score, so the background becomes the poor band that 60 falls
		// in.
		view.draw(new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888)));
		assertEquals(fragment.getResources().getColor(R.color.score_poor), ((ColorDrawable) view.getBackground()).getColor());
	}
}
