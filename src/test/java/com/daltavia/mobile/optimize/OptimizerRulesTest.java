/*
 * Checks the optimizer score and the results of each step. First a clean phone is scanned, then a
 * dirty one; the all-in-one steps are then run, and the next step is chosen while some steps are
 * unselected. PhoneSetup supplies the scan and the dirty phone. The optimizers come from the
 * OptimizeManager singleton.
 */
package com.daltavia.mobile.optimize;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;
import android.provider.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class OptimizerRulesTest {

	@Test
	public void scoreFallsWithWhatIsLeftToOptimize() throws Exception {
		OptimizeManager manager = OptimizeManager.getInstance();
		PhoneSetup.scan();
		// A clean phone whose brightness is set by hand.
		assertEquals(95, AllOptimizer.getScore());

		Context context = RuntimeEnvironment.getApplication();
		ContentResolver resolver = context.getContentResolver();
		PhoneSetup.dirtyPhone();
		// ADB is turned on, unknown sources are allowed and the battery reports 450, which is 45
		// °C because the extra is in tenths of a degree; all of this is set before the scan so the
		// scan sees it.
		Settings.Global.putInt(resolver, Settings.Global.ADB_ENABLED, 1);
		Settings.Secure.putInt(resolver, Settings.Secure.INSTALL_NON_MARKET_APPS, 1);
		context.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_TEMPERATURE, 450));
		PhoneSetup.scan();
		DeepCleanOptimizer clean = manager.getDeepCleanOptimizer();
		// 4096 bytes is the size of the file that dirtyPhone writes, and the single auto-start app
		// is its boot receiver.
		assertEquals(4096, clean.getRubbishFileSize());
		assertEquals(1, clean.getAutoStartAppCount());
		assertEquals(OptimizeTaskType.SCAN, clean.getTaskType());
		// The two risks match the two settings changed above.
		assertEquals(2, manager.getSafeOptimizer().getRiskCount());
		assertTrue(TempFileOptimizer.needsOptimize());
		// Five deductions of 10, 5, 20, 5 and 10 leave 70.
		assertEquals(100 - 10 - 5 - 20 - 5 - 10, AllOptimizer.getScore());

		AllOptimizer all = manager.getAllOptimizer();
		// Runs four steps in a fixed order directly, with no step delay; each is finished when it
		// returns, as the checks right after it expect.
		for (AllOptimizer.AllOperateStep step : new AllOptimizer.AllOperateStep[] {AllOptimizer.AllOperateStep.DEEPCLEAN,
				AllOptimizer.AllOperateStep.SECURE, AllOptimizer.AllOperateStep.POWER_CONSUME, AllOptimizer.AllOperateStep.HEAT}) {
			all.optimize(step);
		}
		assertFalse(clean.needsOptimize());
		assertEquals(OptimizeTaskType.OPTIMIZE, clean.getTaskType());
		assertFalse(manager.getSafeOptimizer().needsOptimize());
		assertTrue(manager.getPowerOptimizer().isOptimized());
		// Stopping apps does not cool the battery at once.
		assertEquals(90, AllOptimizer.getScore());
	}

	@Test
	public void nextStepSkipsUnselectedStepsAndEndsTheRun() {
		AllOptimizer all = OptimizeManager.getInstance().getAllOptimizer();
		// A fresh step state with SECURE and HEAT deselected, so nextStep passes over them.
		AllOptimizer.StepState state = new AllOptimizer.StepState();
		state.setSelected(AllOptimizer.AllOperateStep.SECURE, false);
		state.setSelected(AllOptimizer.AllOperateStep.HEAT, false);
		all.setStepState(state);

		assertEquals(AllOptimizer.AllOperateStep.DEEPCLEAN, all.nextStep());
		all.optimize(AllOptimizer.AllOperateStep.DEEPCLEAN);
		assertEquals(AllOptimizer.AllOperateStep.POWER_CONSUME, all.nextStep());
		all.optimize(AllOptimizer.AllOperateStep.POWER_CONSUME);
		// After the last selected step, nextStep reports FINISHED and the current step goes back
		// to NONE.
		assertEquals(AllOptimizer.AllOperateStep.FINISHED, all.nextStep());
		assertEquals(AllOptimizer.AllOperateStep.NONE, all.getCurrentStep());
	}
}
