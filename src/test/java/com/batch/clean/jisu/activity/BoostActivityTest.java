/*
 * Tests the phone-boost screen and BoostManager's scan against HostActivityManager, which records
 * stopped packages and answers memory queries from a map of pid to kilobytes. run() adds a process
 * to the shadow's process list and sets its memory; install() decides whether a package is present
 * and whether it is a system app. The choreographer is paused, so frames and the looper clock
 * advance only as idle() steps them, and idleUntil also sleeps in real time for work on the app's
 * own threads. "last_boost_time" limits boosts: zero allows a scan, and a boost under 30 s ago
 * gives the nothing-boosted result.
 */
package com.batch.clean.jisu.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Debug;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.clean.boost.BoostManager;
import app.clean.ui.AdCompleteFragment;
import app.junk.JunkItem;
import app.melvimex.StorageUtil;
import app.util.SpUtils;

import com.batch.clean.jisu.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityManager;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/** J05 phone boost, started as the home grid starts it, on running processes registered with the host. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = BoostActivityTest.HostActivityManager.class)
public class BoostActivityTest {

    /** The host's activity manager: records every stopped package and gives each process its memory. */
    @Implements(ActivityManager.class)
    public static class HostActivityManager extends ShadowActivityManager {
        /**
         * Static and cleared in setUp; it records every stop call in order, duplicates included,
         * which is why the tests also check its size.
         */
        static final List<String> stopped = new ArrayList<>();
        /**
         * Pid to PSS in kB; pids not in the map report 0. The assertions expect kB × 1024 bytes,
         * so 40 × 1024 kB shows as 40L << 20.
         */
        static final Map<Integer, Integer> pssKb = new HashMap<>();

        @Implementation
        protected void killBackgroundProcesses(String packageName) {
            stopped.add(packageName);
        }

        @Implementation
        protected Debug.MemoryInfo[] getProcessMemoryInfo(int[] pids) {
            Debug.MemoryInfo[] infos = new Debug.MemoryInfo[pids.length];
            for (int i = 0; i < pids.length; i++) {
                infos[i] = new Debug.MemoryInfo();
                // Only otherPss is set; the other fields of each MemoryInfo keep their default of
                // zero.
                infos[i].otherPss = pssKb.getOrDefault(pids[i], 0);
            }
            return infos;
        }
    }

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Grows with each run() call, and every call hands the whole list to the shadow again, so the
     * order of run() calls is the process order.
     */
    private final List<RunningAppProcessInfo> processes = new ArrayList<>();

    @Before
    public void setUp() {
        // Frames (and the clock) move only as the test idles the looper for a time.
        ShadowChoreographer.setPaused(true);
        SpUtils.getInstance().putLongNow("last_boost_time", 0);
        HostActivityManager.stopped.clear();
        HostActivityManager.pssKb.clear();
    }

    private void install(String packageName, int flags) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.flags = flags;
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    private void run(String packageName, int pid, int megabytes) {
        processes.add(new RunningAppProcessInfo(packageName, pid, new String[]{packageName}));
        HostActivityManager.pssKb.put(pid, megabytes * 1024);
        // setProcesses gets the full list each time, replacing what was there before.
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(processes);
    }

    /** Runs the main looper for the given time, frame by frame (a pending layout holds back posted work). */
    static void idle(long millis) {
        // Steps of 10 ms let a frame run between posted tasks; idle(1200), for example, takes 120
        // steps.
        for (long t = 0; t < millis; t += 10) {
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
        }
    }

    /** Idles until done (work on the app's threads comes back to the main looper). */
    static void idleUntil(BooleanSupplier done) throws InterruptedException {
        // At most 500 rounds of 10 ms virtual time plus 10 ms real sleep, about 5 s on each clock;
        // the final assert fails the test if done never holds.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            idle(10);
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }

    private BoostActivity openBoost() {
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        // The same arguments the home grid passes: 0 and the source "first".
        BoostActivity.start(home, 0, "first");
        Intent intent = shadowOf(home).getNextStartedActivity();
        return Robolectric.buildActivity(BoostActivity.class, intent).setup().get();
    }

    /**
     * Searches only the rows currently attached to the list, matching the name text, and returns
     * null when no row matches.
     */
    private static View row(RecyclerView list, String packageName) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (packageName.equals(text(row.findViewById(R.id.tvAppName)))) {
                return row;
            }
        }
        return null;
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    private static String text(Activity activity, int id) {
        return text(activity.findViewById(id));
    }

    @Test
    public void boostListsRunningAppsStopsTheCheckedOnesAndIsThrottledFor30Seconds() throws Exception {
        // This app's own 80 MB process is not listed; the other three are.
        run(app.getPackageName(), 100, 80);
        for (String pkg : new String[]{"com.example.chat", "com.example.game", "com.example.music"}) {
            install(pkg, 0);
        }
        run("com.example.chat", 101, 40);
        run("com.example.game", 102, 60);
        run("com.example.music", 103, 20);
        // Music is given a label and shows as "Music"; the packages without a label show their
        // package name.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo("com.example.music")
                .applicationInfo.nonLocalizedLabel = "Music";

        BoostActivity boost = openBoost();
        RecyclerView list = boost.findViewById(R.id.rvRunningApp);
        idleUntil(() -> list.getChildCount() == 3);
        assertNotNull(row(list, "Music"));
        assertEquals(StorageUtil.formatSize(40L << 20),
                text(row(list, "com.example.chat").findViewById(R.id.tvCacheSzie)));
        // All three rows start checked: 40 + 60 + 20 = 120 MB.
        assertEquals(StorageUtil.formatSize(120L << 20), text(boost, R.id.tvBoostSize));

        // Tapping game unchecks it, leaving 120 − 60 = 60 MB.
        row(list, "com.example.game").performClick();
        assertEquals(StorageUtil.formatSize(60L << 20), text(boost, R.id.tvBoostSize));

        boost.findViewById(R.id.btnBoost).performClick();
        // After 1200 ms only the checked chat and music have been stopped; they are compared as a
        // set because the order is not fixed, and the size check rules out a repeated stop. 40 +
        // 20 = 60 MB released.
        idle(1200);
        assertEquals(new HashSet<>(Arrays.asList("com.example.chat", "com.example.music")),
                new HashSet<>(HostActivityManager.stopped));
        assertEquals(2, HostActivityManager.stopped.size());
        assertEquals(StorageUtil.formatSize(60L << 20) + "  " + app.getString(R.string.released),
                text(boost, R.id.tvReleaseSize));
        // A further 500 ms brings the completion fragment with the boosted hint.
        idle(500);
        assertTrue(boost.getSupportFragmentManager().findFragmentById(R.id.fl_container) instanceof AdCompleteFragment);
        assertEquals(app.getString(R.string.boosted), text(boost, R.id.tvHint));

        // Within 30 s: nothing is scanned or stopped, the result page says so.
        BoostActivity again = openBoost();
        // Opened again within 30 s: no scan, no stop, and the result page says nothing was
        // boosted.
        idle(2100);
        assertEquals(app.getString(R.string.boosted_nothing), text(again, R.id.tvHint));
        assertEquals(2, HostActivityManager.stopped.size());

        // 30 s after the boost (the app keeps wall-clock time) the apps are listed again.
        SpUtils.getInstance().putLongNow("last_boost_time", System.currentTimeMillis() - 30_000);
        // A boost exactly 30 s ago no longer blocks a scan, so the three apps are listed again.
        RecyclerView relisted = openBoost().findViewById(R.id.rvRunningApp);
        idleUntil(() -> relisted.getChildCount() == 3);
    }

    @Test
    public void leavingWhileAppsAreReleasedLetsTheBoostFinishWithoutTheScreen() throws Exception {
        install("com.example.chat", 0);
        run("com.example.chat", 101, 40);
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        BoostActivity.start(home, 0, "first");
        ActivityController<BoostActivity> boost = Robolectric.buildActivity(BoostActivity.class,
                shadowOf(home).getNextStartedActivity()).setup();
        idleUntil(() -> ((RecyclerView) boost.get().findViewById(R.id.rvRunningApp)).getChildCount() == 1);
        boost.get().findViewById(R.id.btnBoost).performClick();
        // The release has started by 100 ms; destroying the screen then must still leave exactly
        // one stop of chat once 1200 ms have passed.
        idle(100);
        boost.pause().stop().destroy();
        idle(1200);
        assertEquals(Arrays.asList("com.example.chat"), HostActivityManager.stopped);
    }

    @Test
    public void onlyRunningUserAppsOtherThanThisOneAreListed() throws Exception {
        install("com.android.phone", ApplicationInfo.FLAG_SYSTEM);
        install("com.example.chat", 0);
        // Only chat is expected: this app, the system-flagged phone app and the package that is
        // not installed are all left out; 1 MB becomes 1L << 20 bytes.
        run(app.getPackageName(), 100, 80);
        run("com.android.phone", 110, 30);
        run("com.example.uninstalled", 111, 30);
        run("com.example.chat", 101, 1);

        List<String> listed = new ArrayList<>();
        boolean[] complete = {false};
        // The scan reports each item through onItem and calls onComplete at the end; the
        // one-element array holds a flag the anonymous callback can set, since a captured local
        // must be effectively final.
        BoostManager.getInstance().scan(new BoostManager.BoostCallback() {
            @Override
            public void onItem(JunkItem item) {
                listed.add(item.getPackageName() + " " + item.getSize());
            }

            @Override
            public void onComplete(List<JunkItem> items) {
                complete[0] = true;
            }
        });
        idleUntil(() -> complete[0]);
        assertEquals(Arrays.asList("com.example.chat " + (1L << 20)), listed);
    }
}
