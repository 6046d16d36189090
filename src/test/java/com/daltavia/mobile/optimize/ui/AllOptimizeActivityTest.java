/*
 * Runs the all-in-one optimize screen on a dirty phone and checks the state of each step row. It
 * also checks the hand-off to the finish screen with a higher score. It then checks that back
 * during the steps cancels the run and leaves.
 */
package com.daltavia.mobile.optimize.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.daltavia.mobile.optimize.AllOptimizer;
import com.daltavia.mobile.optimize.OptimizeManager;
import com.daltavia.mobile.optimize.PhoneSetup;
import com.daltavia.mobile.optimize.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class AllOptimizeActivityTest {
	// Not made visible: the turning picture would move the clock on while the screen settles.

	private static String stateOf(ListView list, int row) {
		// Measures and lays out the list at 480×800 before reading, since rows exist as children
		// only after layout; row is a child index, so it counts only the rows that are laid out.
		list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 480, 800);
		return ((TextView) list.getChildAt(row).findViewById(R.id.step_state)).getText().toString();
	}

	@Test
	public void runsTheStepsToTheFinishPageWithAHigherScore() throws Exception {
		File rubbish = PhoneSetup.dirtyPhone();
		PhoneSetup.scan();
		int before = AllOptimizer.getScore();
		assertTrue(before < 100);

		AllOptimizeActivity activity = Robolectric.buildActivity(AllOptimizeActivity.class).create().start().resume().get();
		ListView steps = (ListView) activity.findViewById(R.id.step_list);
		// Runs what was posted while the screen started: the first step is running and has already
		// deleted the rubbish file.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(activity.getString(R.string.step_running), stateOf(steps, 0));
		assertEquals(activity.getString(R.string.step_waiting), stateOf(steps, 1));
		assertFalse(rubbish.exists());

		// Moving the clock on by the step delay ends the first step and starts the second.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(OptimizeStepCallback.STEP_DELAY));
		assertEquals(activity.getString(R.string.step_done), stateOf(steps, 0));
		assertEquals(activity.getString(R.string.step_running), stateOf(steps, 1));

		// Moving the clock on 5 s lets the remaining steps run; the screen has then started the
		// finish screen and is finishing.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(AllOptimizeFinishActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(activity.isFinishing());

		AllOptimizeFinishActivity finish = Robolectric.buildActivity(AllOptimizeFinishActivity.class, next).setup().get();
		TextView score = (TextView) finish.findViewById(R.id.finish_score);
		assertNotNull(score);
		assertTrue(Integer.parseInt(score.getText().toString()) > before);
		// After every step has run, the finish screen shows a score of 100.
		assertEquals(100, Integer.parseInt(score.getText().toString()));
		finish.findViewById(R.id.back_button).performClick();
		assertTrue(finish.isFinishing());
	}

	@Test
	public void backDuringTheStepsCancelsAndLeaves() {
		AllOptimizeActivity activity = Robolectric.buildActivity(AllOptimizeActivity.class).setup().get();
		// setup starts a run, so the current step is no longer NONE.
		assertTrue(OptimizeManager.getInstance().getAllOptimizer().getCurrentStep() != AllOptimizer.AllOperateStep.NONE);

		// Back, followed by 5 s of clock, leaves the run at NONE, the screen finishing, and no
		// finish screen started.
		activity.onBackPressed();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		assertEquals(AllOptimizer.AllOperateStep.NONE, OptimizeManager.getInstance().getAllOptimizer().getCurrentStep());
		assertTrue(activity.isFinishing());
		assertEquals(null, shadowOf(activity).getNextStartedActivity());
	}
}
