/*
 * Tests the battery saver screen and PowerUsageCollector against a controlled host: KillRecorder
 * takes over ActivityManager.killBackgroundProcesses, packages are installed into the shadow
 * package manager, and usage events are added to the shadow UsageStatsManager. RxJava's io
 * scheduler is replaced with trampoline, so background work runs inline, and it is restored after
 * each test. The first run starts from a zeroed "last_battery_scan_time"; a second run right after
 * it finds nothing to stop.
 */
package com.batch.clean.jisu.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.widget.TextView;

import app.clean.power.model.PowerUsageItem;
import app.clean.power.stats.PowerUsageCollector;
import app.util.SpUtils;

import com.batch.clean.jisu.R;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityManager;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Config installs KillRecorder, so every ActivityManager the app obtains in these tests goes
 * through it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = BatterySaverActivityTest.KillRecorder.class)
public class BatterySaverActivityTest {

    /** Records every app whose background processes the app ends; the host refuses to stop the refused one. */
    @Implements(ActivityManager.class)
    public static class KillRecorder extends ShadowActivityManager {
        /**
         * Static so the shadow and the test see one list; it keeps the order of the calls and is
         * cleared in setUp.
         */
        static final List<String> killed = new ArrayList<>();
        /**
         * The one package whose stop throws SecurityException; null, as set in setUp, means no
         * package is refused.
         */
        static String refused;

        @Implementation
        protected void killBackgroundProcesses(String packageName) {
            // packageName.equals(null) is false, so nothing throws while refused is null.
            if (packageName.equals(refused)) {
                throw new SecurityException("not allowed to stop " + packageName);
            }
            killed.add(packageName);
        }
    }

    private static final long HOUR = 3600_000L;
    private Application app;

    @Before
    public void setUp() {
        // On trampoline the io work runs at once on the subscribing thread, so the scan and the
        // stops are done by the time the looper has been idled.
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        app = RuntimeEnvironment.getApplication();
        KillRecorder.killed.clear();
        KillRecorder.refused = null;
    }

    @After
    public void tearDown() {
        RxJavaPlugins.reset();
    }

    private void install(String pkg, String label, int flags) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.nonLocalizedLabel = label;
        info.applicationInfo.flags = flags;
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    /**
     * Dates the event hoursAgo hours back plus one second; the extra second keeps an event a whole
     * number of hours back from falling on a window bound computed that many hours back a moment
     * earlier.
     */
    private void use(String pkg, long hoursAgo, int eventType) {
        UsageStatsManager usm = (UsageStatsManager) app.getSystemService(Context.USAGE_STATS_SERVICE);
        shadowOf(usm).addEvent(pkg, System.currentTimeMillis() - hoursAgo * HOUR + 1000, eventType);
    }

    /**
     * Starts the screen through BatterySaverActivity.start from a plain activity, builds the
     * activity from the intent that call started, idles 10 s for the scan and the stops to finish,
     * and returns the hint text.
     */
    private String runBatterySaver() {
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        BatterySaverActivity.start(home, "first");
        BatterySaverActivity activity = Robolectric
                .buildActivity(BatterySaverActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        return ((TextView) activity.findViewById(R.id.tvHint)).getText().toString();
    }

    @Test
    public void stopsTheAppsUsedSinceLastChargeThenFindsNoneWithinTwoMinutes() {
        // A zero last scan time makes this first run scan the used apps.
        SpUtils.getInstance().putLongNow("last_battery_scan_time", 0L);
        shadowOf(app).grantPermissions(Manifest.permission.PACKAGE_USAGE_STATS);
        install("com.example.game", "Game", 0);
        install("com.example.chat", "Chat", 0);
        use("com.example.game", 3, UsageEvents.Event.MOVE_TO_FOREGROUND);
        use("com.example.chat", 1, UsageEvents.Event.MOVE_TO_FOREGROUND);

        assertEquals(app.getString(R.string.general_result_battery_tips), runBatterySaver());
        // Chat, used 1 h ago, is stopped before game, used 3 h ago: the more recent use comes
        // first.
        assertEquals(Arrays.asList("com.example.chat", "com.example.game"), KillRecorder.killed);

        KillRecorder.killed.clear();
        // Run again at once, the screen finds nothing to stop, shows the no-drain hint and records
        // no kills.
        assertEquals(app.getString(R.string.general_result_battery_no_apps_drained_tips), runBatterySaver());
        assertTrue(KillRecorder.killed.isEmpty());
    }

    @Test
    public void anAppTheHostWillNotStopStillEndsOnTheResultPage() {
        SpUtils.getInstance().putLongNow("last_battery_scan_time", 0L);
        shadowOf(app).grantPermissions(Manifest.permission.PACKAGE_USAGE_STATS);
        install("com.example.game", "Game", 0);
        use("com.example.game", 1, UsageEvents.Event.MOVE_TO_FOREGROUND);
        // The SecurityException thrown for this package must not keep the flow from reaching the
        // result hint.
        KillRecorder.refused = "com.example.game";
        assertEquals(app.getString(R.string.general_result_battery_tips), runBatterySaver());
    }

    @Test
    public void collectorTakesInstalledUserAppsUsedSinceTheGivenTime() {
        // The window starts 6 h ago. Recent (1 h) and earlier (4 h) came to the foreground inside
        // it; closed was sent to the background at 5 h, which is inside it; stale's only
        // foreground event is at 7 h and a standby change does not count; the system-flagged app,
        // this app and the uninstalled package are left out.
        long since = System.currentTimeMillis() - 6 * HOUR;
        install("com.example.recent", "Recent", 0);
        install("com.example.earlier", "Earlier", 0);
        install("com.example.closed", "Closed", 0);
        install("com.example.stale", "Stale", 0);
        install("com.example.system", "System", ApplicationInfo.FLAG_SYSTEM);
        use("com.example.recent", 1, UsageEvents.Event.MOVE_TO_FOREGROUND);
        use("com.example.earlier", 4, UsageEvents.Event.MOVE_TO_FOREGROUND);
        // in use before the window, left during it
        use("com.example.closed", 7, UsageEvents.Event.MOVE_TO_FOREGROUND);
        use("com.example.closed", 5, UsageEvents.Event.MOVE_TO_BACKGROUND);
        // used only before the window; a standby change is no use
        use("com.example.stale", 7, UsageEvents.Event.MOVE_TO_FOREGROUND);
        use("com.example.stale", 2, UsageEvents.Event.STANDBY_BUCKET_CHANGED);
        use("com.example.system", 1, UsageEvents.Event.MOVE_TO_FOREGROUND);
        use(app.getPackageName(), 1, UsageEvents.Event.MOVE_TO_FOREGROUND);
        use("com.example.uninstalled", 1, UsageEvents.Event.MOVE_TO_FOREGROUND);

        List<String> names = new ArrayList<>();
        for (PowerUsageItem item : PowerUsageCollector.collectSince(since)) {
            // Every collected item comes back already checked.
            assertTrue(item.isChecked());
            names.add(item.getAppName() + "/" + item.getPackageName());
        }
        // The expected order, at 1 h, 4 h and then 5 h, puts the most recent event first.
        assertEquals(Arrays.asList("Recent/com.example.recent", "Earlier/com.example.earlier",
                "Closed/com.example.closed"), names);
    }
}
