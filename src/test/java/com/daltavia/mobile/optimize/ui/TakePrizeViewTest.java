/*
 * Checks that the prize view draws a distinct look when idle, pressed and inactive, and that a tap
 * reports to its listener once. drawnColour renders the view and samples one pixel, assertLook
 * compares that pixel within a tolerance, and touch builds the events fed through
 * dispatchTouchEvent, always a down before its up, as a real tap sends them.
 */
package com.daltavia.mobile.optimize.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TakePrizeViewTest {

	/**
	 * Draws the whole view into a 50 by 50 bitmap and takes the pixel at (2, 2), near the top-left
	 * corner, as the colour the view shows.
	 */
	private static int drawnColour(TakePrizeView view) {
		Bitmap bitmap = Bitmap.createBitmap(50, 50, Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		return bitmap.getPixel(2, 2);
	}

	// The drawing cache is RGB 565, so each channel may be off by a few steps.
	private static void assertLook(int expected, int actual) {
		// Only the three colour bytes at shifts 0, 8 and 16 are checked, never alpha; a channel
		// expected at 229 but drawn at 224 differs by 5 and passes, while one off by 8 fails.
		for (int shift = 0; shift < 24; shift += 8) {
			int delta = ((expected >> shift) & 0xFF) - ((actual >> shift) & 0xFF);
			assertTrue(Integer.toHexString(actual), Math.abs(delta) < 8);
		}
	}

	private static MotionEvent touch(int action) {
		long now = SystemClock.uptimeMillis();
		return MotionEvent.obtain(now, now, action, 5, 5, 0);
	}

	@Test
	public void drawsEachLookAndTellsItsListener() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		TakePrizeView view = new TakePrizeView(activity);
		// A one-slot array lets the anonymous listener count its calls.
		final int[] taken = new int[1];
		view.setListener(new TakePrizeView.PrizeListener() {
			@Override
			public void onPrizeTaken() {
				taken[0]++;
			}
		});
		activity.setContentView(view);

		assertLook(0xFFE53935, drawnColour(view));
		view.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN));
		assertLook(0xFF8E0000, drawnColour(view));
		// A press alone reports nothing; only the release that follows it does.
		assertEquals(0, taken[0]);
		view.dispatchTouchEvent(touch(MotionEvent.ACTION_UP));
		assertLook(0xFFE53935, drawnColour(view));
		assertEquals(1, taken[0]);

		view.setActive(false);
		assertLook(0xFF9E9E9E, drawnColour(view));
		// An inactive view gives no prize.
		view.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN));
		view.dispatchTouchEvent(touch(MotionEvent.ACTION_UP));
		assertLook(0xFF9E9E9E, drawnColour(view));
		assertEquals(1, taken[0]);
	}
}
