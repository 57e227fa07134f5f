/*
 * Opens the device information screen from the advanced tab's start call and reads its nested list
 * into key/value pairs for checking. The test sets up the memory, mounted storage and battery
 * values that the screen reads from the host, so each shown row can be compared with a known
 * figure. A second test loads a native ad before the first layout and checks where the ad lands
 * and that rebinding a section does not stack dividers.
 */
package com.batch.clean.jisu.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.batch.clean.jisu.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;

import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class DeviceInfoActivityTest {

    /**
     * Each key text view is paired with the value view in the same parent. Views that are not keys
     * are searched through their children, so every key in the tree is found. A key must also be
     * wide enough for its whole text, so no label is cut off.
     */
    private static void collectRows(View view, Map<String, String> rows) {
        if (view.getId() == R.id.item_device_info_sub_key) {
            TextView value = ((View) view.getParent()).findViewById(R.id.item_device_info_sub_value);
            assertTrue(view.getWidth() >= ((TextView) view).getPaint()
                    .measureText(((TextView) view).getText().toString()));
            rows.put(((TextView) view).getText().toString(), value.getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectRows(((ViewGroup) view).getChildAt(i), rows);
            }
        }
    }

    private static double gb(String line) {
        double value = Double.parseDouble(line.replaceAll("[^0-9.]", ""));
        // Digits and dots are kept and scaled to gigabytes: "12.5GB" gives 12.5, "800MB" gives
        // 0.8, and any other unit is divided by a million.
        return line.endsWith("GB") ? value : line.endsWith("MB") ? value / 1e3 : value / 1e6;
    }

    @Test
    @Config(qualifiers = "h3000dp")
    public void showsTheHostsDeviceValues() {
        Application app = RuntimeEnvironment.getApplication();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        // totalMem of 3,700,000,000 bytes is shown as 3.70GB, and availMem of 2^30 bytes as
        // 1.00GB.
        memory.totalMem = 3_700_000_000L;
        memory.availMem = 1L << 30;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memory);
        // On the platform's battery scale, health 2 is good, status 2 is charging and plugged 1 is
        // AC. Voltage is in millivolts and temperature in tenths of a degree.
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 57)
                .putExtra("scale", 100).putExtra("voltage", 4350).putExtra("temperature", 315)
                .putExtra("health", 2).putExtra("status", 2).putExtra("plugged", 1));

        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        DeviceInfoActivity.start(home, "advanced");
        Activity activity = Robolectric
                .buildActivity(DeviceInfoActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        Map<String, String> rows = new HashMap<>();
        collectRows(activity.findViewById(R.id.rvDevice), rows);

        assertEquals(Build.MODEL, rows.get("Model"));
        assertEquals(Build.VERSION.RELEASE, rows.get("Android version"));
        assertEquals(String.valueOf(Runtime.getRuntime().availableProcessors()), rows.get("Cores"));
        assertTrue(rows.get("CPU model").length() > 0);
        // the total rounded up to one decimal
        assertEquals("Total: 3.70GB\nFree: 1.00GB", rows.get("RAM"));
        // the rounded-up total of the host's storage, then what is free of it
        String[] storage = rows.get("Internal storage").split("\n");
        // Only the relations can be checked here, since storage size depends on the host: the
        // total is positive and not smaller than the free space.
        assertTrue(rows.get("Internal storage"), gb(storage[0]) > 0 && gb(storage[0]) >= gb(storage[1]));
        assertEquals("Good", rows.get("Health"));
        assertEquals("57%", rows.get("Current level"));
        // 4350 mV shows as whole volts, 4V.
        assertEquals("4V", rows.get("Voltage"));
        // 315 tenths shows as 31 ℃, and 87 ℉ equals 31 × 1.8 + 32 with the fraction dropped.
        assertEquals("31\u2103 / 87 \u2109", rows.get("Temperature"));
        assertEquals("Charging", rows.get("Status"));
        assertEquals("AC", rows.get("Charging source"));
    }

    @Test
    @Config(qualifiers = "h3000dp")
    public void anAdHeaderSitsAfterTheFirstSectionAndRebindsAddNoDividers() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // A battery broadcast with no extras is still sent, so the screen finds a sticky intent to
        // read.
        RuntimeEnvironment.getApplication().sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED));
        // the ad arrives before the first layout
        ActivityController<DeviceInfoActivity> controller = Robolectric.buildActivity(DeviceInfoActivity.class).create();
        View ad = new View(controller.get());
        // The ad is handed over after create but before start, so the list has it when it first
        // lays out.
        controller.get().onNativeAdLoaded(ad);
        controller.start().resume().visible();
        RecyclerView list = controller.get().findViewById(R.id.rvDevice);
        assertEquals(5, list.getChildCount());
        assertEquals("Basic info", ((TextView) list.getChildAt(0).findViewById(R.id.item_device_info_root_title)).getText().toString());
        // The ad's item sits at index 1, right after the first section.
        assertTrue(ad.isAttachedToWindow() && list.indexOfChild(list.findContainingItemView(ad)) == 1);

        controller.get().sectionAdapter.notifyItemChanged(0);
        shadowOf(Looper.getMainLooper()).idle();
        // After section 0 is rebound and the looper runs, its inner list still has one item
        // decoration, so rebinding adds no more dividers.
        assertEquals(1, ((RecyclerView) list.getChildAt(0).findViewById(R.id.rvSub)).getItemDecorationCount());
    }
}
