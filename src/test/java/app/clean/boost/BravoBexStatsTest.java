/*
 * Robolectric test of which category BravoBexStats puts each storage file in. It installs one
 * package and writes files of set sizes under ad, app-data, download and media folders. It then
 * runs the scan on the test thread and compares each reported category key with the names of its
 * items, marking items that are not selected.
 */
package app.clean.boost;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Environment;

import app.clean.main.core.archive.scan.JunkScanResult;
import app.clean.main.core.archive.scan.ScanCategory;

import com.batch.clean.jisu.activity.CleanActivityTest;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Which files the junk engine puts in which category. */
@RunWith(RobolectricTestRunner.class)
public class BravoBexStatsTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * RxJavaPlugins hooks are global, so the io scheduler swap made in the test is undone after
     * it.
     */
    @After
    public void tearDown() {
        RxJavaPlugins.reset();
    }

    @Test
    public void eachFileFallsInOneCategoryByTheScanRules() throws Exception {
        PackageInfo whatsapp = new PackageInfo();
        whatsapp.packageName = "com.whatsapp";
        whatsapp.applicationInfo = new ApplicationInfo();
        whatsapp.applicationInfo.packageName = "com.whatsapp";
        // Installing this package makes its Android/data cache count as app cache; the other
        // package with a folder here is never installed.
        shadowOf(app.getPackageManager()).installPackage(whatsapp);
        File storage = Environment.getExternalStorageDirectory();
        // 50 MiB is 52428800 bytes. under.bin, one byte smaller, is in no category, while at.bin
        // at exactly this size is a big file, so the limit is inclusive.
        long big = 50L << 20;
        // An ad folder is taken whole, with the APK in it.
        CleanActivityTest.put(storage, "GDTDOWNLOAD/promo.apk", 10);
        // A rule's cache folder of an installed package is app cache, big files in it included.
        CleanActivityTest.put(storage, "Android/data/com.whatsapp/cache/blob", big);
        // The rule's folder of a package not installed is left over from it, as is any Android/data folder.
        CleanActivityTest.put(storage, "Android/data/com.tencent.mm/cache/c.tmp", 20);
        // The app's own data folder is expected in no category.
        CleanActivityTest.put(storage, "Android/data/" + app.getPackageName() + "/files/own", 30);
        CleanActivityTest.put(storage, "Download/Setup.APK", 40);
        CleanActivityTest.put(storage, "Movies/under.bin", big - 1);
        CleanActivityTest.put(storage, "Movies/at.bin", big);

        // With io work on the trampoline scheduler, the scan runs on this thread inside startScan;
        // only what it posts to the main looper waits for the idle below. So this must come before
        // startScan.
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        List<ScanCategory> groups = new ArrayList<>();
        BravoBexStats.getInstance().startScan(new BravoBexStats.ScanCallback() {
            public void onGroupsReady(List<ScanCategory> found) {
                groups.addAll(found);
            }

            public void onScanPath(String path) {
            }

            public void onCategoryReady(ScanCategory category) {
            }

            public void onSizeFound(long size) {
            }
        });
        ShadowLooper.idleMainLooper();

        Map<String, List<String>> names = new HashMap<>();
        for (ScanCategory group : groups) {
            List<String> items = new ArrayList<>();
            for (JunkScanResult result : group.getItems()) {
                items.add(result.getName() + (result.isSelected() ? "" : " (unchecked)"));
            }
            names.put(group.getKey(), items);
        }
        Map<String, List<String>> expected = new HashMap<>();
        expected.put("ad", Arrays.asList("GDTDOWNLOAD"));
        expected.put("app_cache", Arrays.asList("com.whatsapp"));
        expected.put("redisual", Arrays.asList("com.tencent.mm"));
        expected.put("apk", Arrays.asList("Setup.APK"));
        expected.put("big_file", Arrays.asList("at.bin (unchecked)"));
        // Map equality means the scan reports exactly these five categories, one item each, and no
        // category with an empty list.
        assertEquals(expected, names);
        // Relies on the order of the reported list: the first category's first item must be 50
        // MiB, a size only the installed package's cache and at.bin have here.
        assertEquals(big, groups.get(0).getItems().get(0).getSize());
        // An APK the package manager cannot read is damaged.
        assertEquals(2, groups.get(1).getItems().get(0).getErrorType());
    }
}
