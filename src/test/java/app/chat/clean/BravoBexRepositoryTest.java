/*
 * Robolectric test of BravoBexRepository's scan of external storage. Helpers write small files of
 * a chosen age, run a scan until its completion LiveData is set, and flatten the grouped results
 * into "group:name" strings. The test scans once with no folders, then again over a set of cache
 * files and typed files under the msg and acct paths it builds, and checks selection, total size,
 * and grouping by type and age.
 */
package app.chat.clean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.Looper;

import app.cache.clean.JunkCleaner;
import app.cleanup.model.ChildItem;
import app.cleanup.model.GroupItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class BravoBexRepositoryTest {

    /**
     * Every file is 100 bytes, so sizes in the assertions are file counts times 100. Its modified
     * time is set daysOld whole days of 86400000 ms before now, e.g. 8 gives 691200000 ms back.
     */
    static File put(String path, int daysOld) throws Exception {
        File file = new File(Environment.getExternalStorageDirectory(), path);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[100]);
        }
        file.setLastModified(System.currentTimeMillis() - daysOld * 86400000L);
        return file;
    }

    static BravoBexRepository scan() throws Exception {
        BravoBexRepository repository = new BravoBexRepository();
        repository.startScan();
        // The scan answers through the main looper, so each pass runs its pending tasks and then
        // sleeps 10 ms to let background work move on. 1000 passes give about ten seconds before
        // the assertion below fails.
        for (int i = 0; i < 1000 && repository.getScanCompleteData().getValue() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // A finished scan sets TRUE; null here means it did not finish within the passes.
        assertEquals(Boolean.TRUE, repository.getScanCompleteData().getValue());
        return repository;
    }

    /** "group:name" of each file of a type, groups in list order. */
    static List<String> files(BravoBexRepository repository, int type) {
        List<String> result = new ArrayList<>();
        for (MultiItemEntity entity : repository.getItems(type)) {
            for (ChildItem child : ((GroupItem) entity).getSubItems()) {
                result.add(((GroupItem) entity).title + ":" + child.subtitle);
            }
        }
        return result;
    }

    @Test
    public void scanGroupsFilesByTypeAndAge() throws Exception {
        // No WeChat folders: the scan still ends, empty.
        BravoBexRepository empty = scan();
        assertFalse(JunkCleaner.getInstance().isRunning());
        assertTrue(empty.getSelectedPaths().isEmpty());
        assertNull(empty.getItems(1));
        assertEquals(Long.valueOf(0), empty.getSizeData().getValue());

        String msg = "tencent/MicroMsg/", acct = msg + "9c0d1e/";
        Set<String> cache = new HashSet<>();
        for (String path : new String[]{acct + "sns/a", acct + "openapi/b", msg + "xlog/c", msg + "crash/d", msg + "locallog/e",
                msg + "sns_ad_landingpages/f", msg + "SQLTrace/g", "Android/data/com.tencent.mm/files/tbslog/h",
                "Android/data/com.tencent.mm/files/log/i"}) {
            cache.add(put(path, 0).getAbsolutePath());
        }
        // Cache/sns sits next to the cache folders but is not in the expected set, so the scan
        // must neither select it nor count its size.
        put(msg + "Cache/sns/j", 0);
        put(acct + "image2/x/day1.jpg", 1);
        put(acct + "image/x/day8.jpg", 8);
        put(acct + "image2/y/day31.jpg", 31);
        put(acct + "image2/y/p.png", 1);
        put(acct + "video/v.mp4", 1);
        put(acct + "video/v.thumb", 1);
        put(acct + "voice2/z/s.amr", 10);
        put(acct + "emoji/e.gif", 40);
        put(acct + "favorite/f.dat", 2);
        put(msg + "Download/doc.pdf", 3);
        put(msg + "Download/xtemp", 3);
        put(msg + "WeiXin/s.png", 4);
        put(msg + "WeiXin/m.mp4", 5);

        BravoBexRepository repository = scan();
        assertTrue(JunkCleaner.getInstance().isRunning());
        assertEquals(cache, repository.getSelectedPaths());
        // 900 bytes is the nine cache files at 100 bytes each.
        assertEquals(900L, (long) repository.getTotalSize());
        // Ages of 1, 8 and 31 days land in seven_in, seven_ago and month_ago, in that order.
        // p.png, in the same image2 folder, is not listed.
        assertEquals(Arrays.asList("seven_in:day1.jpg", "seven_ago:day8.jpg", "month_ago:day31.jpg"), files(repository, 1));
        // v.thumb next to v.mp4 is left out. Voice at 10 days falls in seven_ago and emoji at 40
        // days in month_ago.
        assertEquals(Arrays.asList("seven_in:v.mp4"), files(repository, 2));
        assertEquals(Arrays.asList("seven_ago:s.amr"), files(repository, 3));
        assertEquals(Arrays.asList("month_ago:e.gif"), files(repository, 4));
        assertEquals(Arrays.asList("seven_in:f.dat"), files(repository, 5));
        assertEquals(Arrays.asList("seven_in:doc.pdf"), files(repository, 6));
        assertEquals(Arrays.asList("seven_in:s.png"), files(repository, 7));
        assertEquals(Arrays.asList("seven_in:m.mp4"), files(repository, 8));
    }
}
