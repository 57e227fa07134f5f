/*
 * Runs the CPU cooler from the home grid's start call, with the temperature taken from a sticky
 * battery broadcast sent before it opens. Each open pauses Choreographer frames, so the
 * temperature text, the cooldown page and the result page appear only as the test idles the looper
 * for set times through BoostActivityTest's helpers. The unit setting and the presence of the
 * temperature extra decide how the reading is shown.
 */
package com.batch.clean.jisu.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.BatteryManager;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.clean.ui.AdCompleteFragment;
import app.clean.ui.CpuCoolerCooldownFragment;
import app.util.SpUtils;

import com.batch.clean.jisu.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;

/** J06 CPU cooler, started as the home grid starts it, on the temperature the host's battery broadcast gives. */
@RunWith(RobolectricTestRunner.class)
public class CpuCoolerActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /** Opens the cooler with the host reporting the given temperature (tenths of °C; null: none). */
    private CpuCoolerActivity openCooler(Integer tenths, boolean celsius) throws InterruptedException {
        // Frames (and the clock) move only as the test idles the looper for a time.
        ShadowChoreographer.setPaused(true);
        SpUtils.getInstance().putBoolean("key_is_celsius_unit", celsius);
        Intent battery = new Intent(Intent.ACTION_BATTERY_CHANGED);
        // Without the extra, the broadcast carries no temperature, and the cooler hides the
        // reading.
        if (tenths != null) {
            battery.putExtra(BatteryManager.EXTRA_TEMPERATURE, tenths);
        }
        app.sendStickyBroadcast(battery);
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        CpuCoolerActivity.start(home, "first");
        CpuCoolerActivity cooler = Robolectric.buildActivity(CpuCoolerActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        // The reading comes on an io thread; the text is set once it is back on the main thread.
        TextView temperature = cooler.findViewById(R.id.tv_cpu_cooler_temp);
        // The wait ends once the reading is hidden or the text has been filled in, and these are
        // the two outcomes the tests check.
        BoostActivityTest.idleUntil(() -> temperature.getVisibility() != View.VISIBLE
                || temperature.getText().length() > 0);
        return cooler;
    }

    private static TextView temperature(Activity cooler) {
        return cooler.findViewById(R.id.tv_cpu_cooler_temp);
    }

    private static Fragment page(CpuCoolerActivity cooler) {
        return cooler.getSupportFragmentManager().findFragmentById(R.id.fl_container);
    }

    @Test
    public void coolerShowsTheHostTemperatureThenCoolsDownAndEndsOnTheResultPage() throws Exception {
        // 365 tenths is 36.5 degrees, shown in Celsius.
        CpuCoolerActivity cooler = openCooler(365, true);
        assertEquals("36.5°C", temperature(cooler).getText().toString());

        // About five seconds bring the cooldown page, and five more bring the result page.
        BoostActivityTest.idle(5000);
        assertTrue(page(cooler) instanceof CpuCoolerCooldownFragment);
        BoostActivityTest.idle(5000);
        assertTrue(page(cooler) instanceof AdCompleteFragment);
        assertEquals(app.getString(R.string.general_result_cpu_cooler_optimized_tips),
                ((TextView) cooler.findViewById(R.id.tvHint)).getText().toString());
    }

    @Test
    public void leavingDuringTheCooldownTellsTheClosedScreenNothing() {
        ShadowChoreographer.setPaused(true);
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        CpuCoolerActivity.start(home, "first");
        ActivityController<CpuCoolerActivity> cooler = Robolectric.buildActivity(CpuCoolerActivity.class,
                shadowOf(home).getNextStartedActivity()).setup();
        BoostActivityTest.idle(5500);
        assertTrue(page(cooler.get()) instanceof CpuCoolerCooldownFragment);
        // Destroying the screen during the cooldown leaves resultFragment unset, even after the
        // rest of the cooldown time passes.
        cooler.pause().stop().destroy();
        BoostActivityTest.idle(5500);
        assertNull(cooler.get().resultFragment);
    }

    @Test
    public void temperatureFollowsTheUnitSettingAndIsHiddenWithoutAReading() throws Exception {
        // 370 tenths is 37.0 °C, and 37 × 1.8 + 32 = 98.6 °F.
        assertEquals("98.6°F", temperature(openCooler(370, false)).getText().toString());
        assertEquals(View.INVISIBLE, temperature(openCooler(null, true)).getVisibility());
    }
}
