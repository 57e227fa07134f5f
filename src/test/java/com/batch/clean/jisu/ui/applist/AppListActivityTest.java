/*
 * Robolectric tests of the app manager screen, run over fake packages that setUp installs with
 * storage stats. open launches the screen through its start helper and idles, and rows reads each
 * row as "name size". The tests cover sizes and uninstall with the package-removed broadcast, and
 * the six sort orders. They also cover name order for names that share a prefix, and the
 * usage-access path through Settings and the guide screen. The last test checks that the access
 * watcher reacts on the main thread and stops when the screen is destroyed. The ShadowStatsByUid
 * shadow lets stats queried by uid find the per-package stats.
 */
package com.batch.clean.jisu.ui.applist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Application;
import android.app.Dialog;
import android.app.usage.StorageStats;
import android.app.usage.StorageStatsManager;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.os.Looper;
import android.os.Process;
import android.os.storage.StorageManager;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.util.SpUtils;

import com.batch.clean.jisu.R;
import com.batch.clean.jisu.activity.PermissionGuideActivity;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import org.junit.After;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStorageStatsManager;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.Executors;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppListActivityTest.ShadowStatsByUid.class)
public class AppListActivityTest {

    /** The host's stats service also answers by uid (as the app asks), from the stats registered per package. */
    @Implements(StorageStatsManager.class)
    public static class ShadowStatsByUid extends ShadowStorageStatsManager {
        /**
         * Finds the installed package whose uid matches, then returns the stats registered for
         * that package name; an unknown uid throws IOException.
         */
        @Implementation
        protected StorageStats queryStatsForUid(UUID uuid, int uid) throws Exception {
            Application app = RuntimeEnvironment.getApplication();
            for (PackageInfo p : app.getPackageManager().getInstalledPackages(0)) {
                if (p.applicationInfo.uid == uid) {
                    return app.getSystemService(StorageStatsManager.class)
                            .queryStatsForPackage(uuid, p.packageName, Process.myUserHandle());
                }
            }
            throw new IOException("no app with uid " + uid);
        }
    }

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Each install takes the next uid, starting at 10100, so every package has a distinct uid the
     * shadow can map back.
     */
    private int nextUid = 10100;

    @Before
    public void setUp() {
        // io work runs inline, so the list and sizes are ready after a main-looper idle.
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        // Sort index 0, name A to Z, unless a test stores another.
        SpUtils.getInstance().putInt("key_sort_by_selected", 0);
        // user apps: name, update time, size (code + data + cache); a system app is not listed
        install("Beta", 3_000L, 20, 8, 2, 0);
        install("Alpha", 2_000L, 6, 3, 1, 0);
        install("Gamma", 1_000L, 12, 6, 2, 0);
        install("Settings", 4_000L, 50, 0, 0, ApplicationInfo.FLAG_SYSTEM);
    }

    @After
    public void tearDown() {
        RxJavaPlugins.reset();
    }

    private void install(String name, long updated, int codeMb, int dataMb, int cacheMb, int flags) {
        PackageInfo p = new PackageInfo();
        p.packageName = "com.example." + name.toLowerCase();
        p.versionName = "1.0";
        p.lastUpdateTime = updated;
        p.applicationInfo = new ApplicationInfo();
        p.applicationInfo.packageName = p.packageName;
        p.applicationInfo.nonLocalizedLabel = name;
        p.applicationInfo.flags = flags;
        p.applicationInfo.uid = nextUid++;
        p.applicationInfo.dataDir = Environment.getDataDirectory() + "/user/0/" + p.packageName;
        shadowOf(app.getPackageManager()).installPackage(p);
        StorageStats stats = new StorageStats();
        // The shift converts MB to bytes in int arithmetic, for example 20 << 20 = 20,971,520;
        // values up to 2047 MB fit.
        stats.codeBytes = codeMb << 20;
        // as the platform reports it: the data bytes hold the cache bytes too
        stats.dataBytes = (dataMb + cacheMb) << 20;
        // Cache bytes are also counted inside dataBytes, so code + data already gives the full
        // size.
        stats.cacheBytes = cacheMb << 20;
        shadowOf(app.getSystemService(StorageStatsManager.class))
                .addStorageStats(StorageManager.UUID_DEFAULT, p.packageName, Process.myUserHandle(), stats);
    }

    /**
     * Sets this app's usage-stats app-op mode, which the screen reads as its access.
     */
    private void setUsageAccess(int mode) {
        shadowOf(app.getSystemService(AppOpsManager.class))
                .setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), app.getPackageName(), mode);
    }

    private static void idle() {
        // Advances the main looper clock by 100 ms, running posts that are due in that time.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
    }

    /** Starts the app manager as the Advanced tab does. */
    private AppListActivity open(Activity home) {
        // The intent the home activity started is the one the screen is built from.
        AppListActivity.start(home, "advanced");
        AppListActivity activity = Robolectric
                .buildActivity(AppListActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        idle();
        return activity;
    }

    /** The rows on screen, "name size" each. */
    private static List<String> rows(Activity activity) {
        // Only rows laid out as children are read.
        RecyclerView list = activity.findViewById(R.id.rvAppList);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            rows.add(((TextView) row.findViewById(R.id.tvAppName)).getText() + " "
                    + ((TextView) row.findViewById(R.id.tvSize)).getText());
        }
        return rows;
    }

    @Test
    public void listsUserAppsWithSizesAndUninstallsFromTheDetailDialog() {
        AppListActivity activity = open(Robolectric.buildActivity(Activity.class).setup().get());
        assertEquals(Arrays.asList("Alpha 10.0MB", "Beta 30.0MB", "Gamma 20.0MB"), rows(activity));

        RecyclerView list = activity.findViewById(R.id.rvAppList);
        // Child 1 is Beta; its dialog shows the size and package, and Uninstall sends
        // ACTION_DELETE for it and dismisses the dialog.
        list.getChildAt(1).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Size:  30.0MB", ((TextView) dialog.findViewById(R.id.tvSize)).getText().toString());
        assertEquals("Package:  com.example.beta", ((TextView) dialog.findViewById(R.id.tvpkg)).getText().toString());
        dialog.findViewById(R.id.btnUninstall).performClick();
        Intent uninstall = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DELETE, uninstall.getAction());
        assertEquals("package:com.example.beta", uninstall.getDataString());
        assertFalse(dialog.isShowing());

        // the system reports the app removed: its row goes
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, uninstall.getData()));
        // The removal broadcast carries the same package: data, and the Beta row leaves the list.
        idle();
        assertEquals(Arrays.asList("Alpha 10.0MB", "Gamma 20.0MB"), rows(activity));
    }

    @Test
    public void eachSortOrderReordersTheList() {
        // the stored order (largest first) applies at start, settled as the sizes come in
        SpUtils.getInstance().putInt("key_sort_by_selected", 4);
        AppListActivity activity = open(Robolectric.buildActivity(Activity.class).setup().get());
        // Order 4 is size descending: Beta 30, Gamma 20, Alpha 10.
        assertEquals(Arrays.asList("Beta 30.0MB", "Gamma 20.0MB", "Alpha 10.0MB"), rows(activity));

        assertNotNull(activity.getSupportActionBar()); // where the sort menu shows
        // By index: 0 name A to Z, 1 name Z to A, 2 newest update first (Beta 3000, Alpha 2000,
        // Gamma 1000), 3 oldest first, 4 largest first, 5 smallest first.
        String[][] expected = {{"Alpha", "Beta", "Gamma"}, {"Gamma", "Beta", "Alpha"}, {"Beta", "Alpha", "Gamma"},
                {"Gamma", "Alpha", "Beta"}, {"Beta", "Gamma", "Alpha"}, {"Alpha", "Gamma", "Beta"}};
        // The list starts on 4 and 5 comes before 4, so each pick differs from the order shown
        // just before it.
        for (int order : new int[] {0, 1, 2, 3, 5, 4}) {
            shadowOf(activity).clickMenuItem(R.id.sorttype);
            idle();
            RecyclerView options = activity.sortDialog.getDialog().findViewById(R.id.rvSortBy);
            options.getChildAt(order).performClick();
            idle();
            List<String> names = new ArrayList<>();
            for (String row : rows(activity)) {
                // The first word is the whole name here, since these names have no spaces.
                names.add(row.split(" ")[0]);
            }
            assertEquals("order " + order, Arrays.asList(expected[order]), names);
        }
    }

    @Test
    public void byNameAFinalLetterSCountsLikeAnyOther() {
        // "Photo Editor" sorts before "Photos" because a space is lower than 's', compared like
        // any other character.
        install("Photos", 5_000L, 1, 0, 0, 0);
        install("Photo Editor", 6_000L, 1, 0, 0, 0);
        AppListActivity activity = open(Robolectric.buildActivity(Activity.class).setup().get());
        assertEquals(Arrays.asList("Alpha 10.0MB", "Beta 30.0MB", "Gamma 20.0MB", "Photo Editor 1.0MB", "Photos 1.0MB"),
                rows(activity));
    }

    @Test
    public void withoutUsageAccessOpensSettingsWithTheGuideThenTheList() {
        setUsageAccess(AppOpsManager.MODE_IGNORED);
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        // back from Settings without access: the screen says so and closes
        AppListActivity refused = open(home);
        // The first started intent is the guide and the second is Settings; a cancelled Settings
        // result closes the screen with a toast.
        shadowOf(refused).getNextStartedActivity();
        shadowOf(refused).receiveResult(shadowOf(refused).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
        assertTrue(refused.isFinishing());
        assertEquals("Usage access was not granted", ShadowToast.getTextOfLatestToast());

        AppListActivity activity = open(home);
        // Settings opens, and the guide above it
        Intent guideIntent = shadowOf(activity).getNextStartedActivity();
        // The guide is started before Settings.
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_USAGE_ACCESS_SETTINGS, settings.getAction());
        assertTrue(rows(activity).isEmpty());
        // a sort picked before the list has loaded is kept for it
        shadowOf(activity).clickMenuItem(R.id.sorttype);
        // Option 1, name Z to A, is picked while the list is empty, and the loaded list later
        // follows it.
        idle();
        ((RecyclerView) activity.sortDialog.getDialog().findViewById(R.id.rvSortBy)).getChildAt(1).performClick();
        // The guide shows its hint and closes on its confirm button.
        PermissionGuideActivity guide = Robolectric.buildActivity(PermissionGuideActivity.class, guideIntent).setup().get();
        assertEquals("Find Jisu Cleaner in the list and turn on access",
                ((TextView) guide.findViewById(R.id.tvHint)).getText().toString());
        guide.findViewById(R.id.permissionGuideConfirmButton).performClick();
        assertTrue(guide.isFinishing());

        // the user turns access on in Settings and comes back
        setUsageAccess(AppOpsManager.MODE_ALLOWED);
        // Once access turns on, the screen starts itself again before the Settings result comes
        // back.
        assertEquals(AppListActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        shadowOf(activity).receiveResult(settings, Activity.RESULT_OK, null);
        idle();
        assertEquals(Arrays.asList("Gamma 20.0MB", "Beta 30.0MB", "Alpha 10.0MB"), rows(activity));
    }

    @Test
    public void accessWatcherAnswersOnTheMainThreadAndGoesWithTheScreen() throws Exception {
        setUsageAccess(AppOpsManager.MODE_IGNORED);
        ActivityController<AppListActivity> screen = Robolectric.buildActivity(AppListActivity.class).setup();
        // Settings reports a change that leaves access off, on a binder thread
        Executors.newSingleThreadExecutor().submit(() -> setUsageAccess(AppOpsManager.MODE_ERRORED)).get();
        // The mode change comes from another thread; after the main looper idles, the screen has
        // closed with the toast, since MODE_ERRORED is not access.
        idle();
        assertTrue(screen.get().isFinishing());
        assertEquals("Usage access was not granted", ShadowToast.getTextOfLatestToast());

        // After destroy, granting access starts nothing, so the watcher no longer reacts once the
        // screen is gone.
        screen.pause().stop().destroy();
        shadowOf(screen.get()).clearNextStartedActivities();
        setUsageAccess(AppOpsManager.MODE_ALLOWED);
        assertNull(shadowOf(screen.get()).getNextStartedActivity());
    }
}
