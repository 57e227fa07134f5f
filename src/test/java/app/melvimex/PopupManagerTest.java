/*
 * Checks the app's screen-on and unlock handling end to end under Robolectric. Each test writes
 * remote values to a Parse Server through ParseServerAdmin, fetches them with ParseConfig.get(),
 * fakes the host's battery and memory, then sends ACTION_SCREEN_ON or ACTION_USER_PRESENT and
 * reads which activity the app started. setUp clears the stored show times, the pop-up count and
 * the ad flag, so a test starts with no interval running. Opened screens are built from the
 * captured intent, and their readings and click targets are checked.
 */
package app.melvimex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import ad.remote.PrefixedPrefs;
import app.ads.AdManager;
import app.imageloader.AppInitializer;
import app.util.SpUtils;

import com.batch.clean.jisu.ParseServerAdmin;
import com.batch.clean.jisu.R;
import com.batch.clean.jisu.activity.BatterySaverActivity;
import com.batch.clean.jisu.activity.BoostActivity;
import com.batch.clean.jisu.activity.CleanActivity;
import com.batch.clean.jisu.activity.CpuCoolerActivity;
import com.batch.clean.jisu.activity.LockActivity;
import com.batch.clean.jisu.activity.SplashActivity;
import com.batch.clean.jisu.activity.wechat.WeChatCleanupActivity;
import com.batch.clean.jisu.ui.notify.NotificationManagerActivity;
import com.batch.clean.jisu.ui.redirect.BatteryMinitorActivity;
import com.batch.clean.jisu.ui.redirect.BoostHintActivity;
import com.batch.clean.jisu.ui.storage.DiskActivity;
import com.parse.ParseConfig;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;

/** The lock screen (J21), the unlock launch and the pop-ups (J23), started by system broadcasts. */
@RunWith(RobolectricTestRunner.class)
public class PopupManagerTest {

    /**
     * Milliseconds in a minute; 31 * MINUTE sets a stored time just past the 30-minute intervals
     * used in the configs.
     */
    private static final long MINUTE = 60_000L;
    private Application app;
    /**
     * Kept so the lock-screen test can take the active network away and then restore it.
     */
    private ConnectivityManager cm;

    @Before
    public void setUp() {
        // With the trampoline scheduler, io-scheduled work runs on the calling thread, so the
        // broadcast's work is done before the test asserts.
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        app = RuntimeEnvironment.getApplication();
        cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // What the first-run consent does: the flag, then the SDKs and the screen/unlock watcher.
        SpUtils.getInstance().putBooleanNow("is_started", true);
        AppInitializer.initialize(app);
        AdManager.getInstance().setAdShowing(false);
        // A stored time of 0 lies far in the past, so the first event of a test finds each
        // interval passed.
        SpUtils.getInstance().putLongNow("last_lock_show_time", 0);
        SpUtils.getInstance().putLongNow("last_pop_time", 0);
        SpUtils.getInstance().putLongNow("last_unlock_launch_app_time", 0);
        PrefixedPrefs.putPrefixedInt("current_poptimes", 0);
        // 4 GiB total with 1 GiB free is 3/4 used, which is the "75%" the lock screen and the
        // boost hint are expected to show.
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        memory.totalMem = 4L << 30;
        memory.availMem = 1L << 30;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memory);
    }

    @After
    public void tearDown() throws Exception {
        // Drops the trampoline handler so it does not leak into other test classes.
        RxJavaPlugins.reset();
        // The server outlives the test: remove its config values.
        ParseServerAdmin.call("PUT", "config", "{\"params\":{\"lock_diff\":{\"__op\":\"Delete\"},"
                + "\"unlock_launch_diff\":{\"__op\":\"Delete\"},\"pop_config\":{\"__op\":\"Delete\"}}}");
        // Fetches again so the app's copy of the config also loses the deleted values.
        ParseConfig.get();
    }

    /** Puts the remote config on the Parse Server and fetches it as the app reads it. */
    private void config(int lockDiff, int unlockDiff, String popConfig) throws Exception {
        // pop_config goes up as a JSON string, not an object: JSONObject.quote turns
        // {"limit":3,"interval":30} into one quoted, escaped string value.
        ParseServerAdmin.call("PUT", "config", "{\"params\":{\"lock_diff\":" + lockDiff
                + ",\"unlock_launch_diff\":" + unlockDiff + ",\"pop_config\":" + JSONObject.quote(popConfig) + "}}");
        ParseConfig.get();
    }

    private void battery(int level) {
        // A sticky broadcast stays readable after it is sent. Level 57 on scale 100 reads as 57%,
        // and temperature 315 is in tenths of a degree, giving the 31.5°C asserted below.
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra("level", level).putExtra("scale", 100).putExtra("temperature", 315));
    }

    /** Sends the system broadcast; the activity the app opens, or null. */
    private Intent event(String action) {
        app.sendBroadcast(new Intent(action));
        // Runs the receivers queued on the main looper, so any start they trigger is recorded
        // before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        // Returns null when nothing was started, and consumes the intent it returns.
        return shadowOf(app).getNextStartedActivity();
    }

    private static String cls(Intent intent) {
        // Passes null through, so assertNull can check that nothing opened.
        return intent == null ? null : intent.getComponent().getClassName();
    }

    private String opened() {
        return cls(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void screenOnShowsTheLockScreenWithHostReadingsAndItsTilesOpenTheTools() throws Exception {
        // lock_diff 1800 is the 30-minute lock interval; unlock_launch_diff 0 and an empty
        // pop_config leave only the lock screen in play.
        config(1800, 0, "");
        battery(57);
        Intent intent = event(Intent.ACTION_SCREEN_ON);
        assertEquals(LockActivity.class.getName(), cls(intent));
        // Builds the lock screen from the very intent the receiver sent, as the system would.
        ActivityController<LockActivity> controller = Robolectric.buildActivity(LockActivity.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        LockActivity lock = controller.get();
        assertEquals("57%", lock.binding.tvBatteryValue.getText().toString());
        assertEquals("75%", lock.binding.tvMemoryValue.getText().toString());
        assertEquals("31.5°C", lock.binding.tvCpuValue.getText().toString());
        // the charging bubbles leave the window and join it again
        ViewGroup panel = (ViewGroup) lock.binding.bubbleView.getParent();
        panel.removeView(lock.binding.bubbleView);
        panel.addView(lock.binding.bubbleView);

        View[] tiles = {lock.binding.mwhMemory, lock.binding.mwhBattery, lock.binding.mwhCpu,
                lock.binding.ivNotification, lock.binding.ivWechat};
        Class<?>[] tools = {BoostActivity.class, BatterySaverActivity.class, CpuCoolerActivity.class,
                NotificationManagerActivity.class, WeChatCleanupActivity.class};
        // tiles[i] must open tools[i]; the two arrays are kept in the same order.
        for (int i = 0; i < tiles.length; i++) {
            tiles[i].performClick();
            assertEquals(tools[i].getName(), opened());
        }
        // Opening a tool also finishes the lock screen.
        assertTrue(lock.isFinishing());
        controller.pause().stop().destroy();
        // lock_diff (30 min) has not passed since it was shown.
        assertNull(event(Intent.ACTION_SCREEN_ON));
    }

    @Test
    public void unlockOpensTheAppThenThePopupAndNothingWithinTheIntervals() throws Exception {
        // The pop-up interval is 30 minutes with at most 3 a day, and the unlock launch waits 60
        // minutes between launches.
        config(0, 60, "{\"limit\":3,\"interval\":30}");
        battery(100);
        // The first unlock with a stored time of 0 opens the app itself.
        assertEquals(SplashActivity.class.getName(), cls(event(Intent.ACTION_USER_PRESENT)));
        // The unlock launch waits 60 min; the pop-up goes instead: a full battery picks the battery screen.
        Intent popup = event(Intent.ACTION_USER_PRESENT);
        assertEquals(BatteryMinitorActivity.class.getName(), cls(popup));
        ActivityController<BatteryMinitorActivity> controller =
                Robolectric.buildActivity(BatteryMinitorActivity.class, popup).setup();
        // A level of 100 makes the battery screen read its full-battery text.
        assertEquals(app.getString(R.string.battery_full), controller.get().binding.batteryText.getText().toString());
        controller.get().binding.advancedLayout.performClick();
        assertEquals(BatterySaverActivity.class.getName(), opened());
        controller.pause().stop().destroy();
        // The pop-up and unlock intervals have both just started, so a third unlock opens nothing.
        assertNull(event(Intent.ACTION_USER_PRESENT));
    }

    @Test
    public void popupScreensShowTheHostReadingsAndOpenTheirTools() {
        // Marks external storage as mounted so the disk screen can read its size.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ActivityController<DiskActivity> disk =
                Robolectric.buildActivity(DiskActivity.class, DiskActivity.createIntent(app)).setup();
        TextView storage = disk.get().findViewById(R.id.tvStorage1);
        // The expected text is built from StorageUtil.getStorageStats().startMillis through
        // FileSizeFormatter.formatSizeCeil, so it follows the host's storage rather than a fixed
        // number.
        assertEquals(app.getString(R.string.storage_total,
                FileSizeFormatter.formatSizeCeil(StorageUtil.getStorageStats().startMillis)), storage.getText().toString());
        // Opening a pop-up counts for the daily limit.
        assertEquals(1, PrefixedPrefs.getPrefixedInt("current_poptimes"));
        disk.get().binding.cleanButton.performClick();
        Intent clean = shadowOf(app).getNextStartedActivity();
        assertEquals(CleanActivity.class.getName(), cls(clean));
        // The clean screen is told which pop-up sent it through the "source" extra.
        assertEquals("disk", clean.getStringExtra("source"));
        assertTrue(disk.get().isFinishing());
        disk.pause().stop().destroy();

        ActivityController<BoostHintActivity> hint =
                Robolectric.buildActivity(BoostHintActivity.class, BoostHintActivity.createIntent(app)).setup();
        // "75%" comes from the memory figures set in setUp.
        assertEquals(app.getString(R.string.boost_hint_text, "75%"), hint.get().binding.countText.getText().toString());
        hint.get().binding.titleText.performClick();
        assertEquals(BoostActivity.class.getName(), opened());
        hint.pause().stop().destroy();
    }

    @Test
    public void popupRulesIntervalDailyLimitAndWhichScreen() throws Exception {
        // A daily limit of 2 with a 30-minute interval, and no lock or unlock launch.
        config(0, 0, "{\"limit\":2,\"interval\":30}");
        // At 57% the battery is neither full nor low, so the first pop-up may be either the boost
        // hint or the disk screen.
        battery(57);
        String first = cls(event(Intent.ACTION_USER_PRESENT));
        assertTrue(first, BoostHintActivity.class.getName().equals(first) || DiskActivity.class.getName().equals(first));
        // Recording the pop-up starts its interval, so the next unlock is too soon.
        PopupManager.recordPopShown();
        assertNull(event(Intent.ACTION_USER_PRESENT));
        // Moving the last pop-up 31 minutes back ends the interval; a 20% battery then picks the
        // battery screen.
        SpUtils.getInstance().putLongNow("last_pop_time", System.currentTimeMillis() - 31 * MINUTE);
        battery(20);
        assertEquals(BatteryMinitorActivity.class.getName(), cls(event(Intent.ACTION_USER_PRESENT)));
        // Two shown today reach the limit of 2, even with the interval passed.
        PopupManager.recordPopShown();
        SpUtils.getInstance().putLongNow("last_pop_time", System.currentTimeMillis() - 31 * MINUTE);
        assertNull(event(Intent.ACTION_USER_PRESENT));
        // A missing limit turns pop-ups off.
        PrefixedPrefs.putPrefixedInt("current_poptimes", 0);
        config(0, 0, "{\"interval\":30}");
        assertNull(event(Intent.ACTION_USER_PRESENT));
    }

    @Test
    public void lockScreenRulesIntervalNetworkAdAndConsent() throws Exception {
        // A lock_diff of 0 turns the lock screen off.
        config(0, 0, "");
        battery(57);
        assertNull(event(Intent.ACTION_SCREEN_ON));
        config(1800, 0, "");
        // 10 minutes since the last lock screen is inside the 30-minute lock_diff.
        SpUtils.getInstance().putLongNow("last_lock_show_time", System.currentTimeMillis() - 10 * MINUTE);
        assertNull(event(Intent.ACTION_SCREEN_ON));
        // From here the interval has passed, and each following step fails one other condition
        // alone: no network, an ad on screen, then no consent.
        SpUtils.getInstance().putLongNow("last_lock_show_time", System.currentTimeMillis() - 31 * MINUTE);
        NetworkInfo network = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        assertNull(event(Intent.ACTION_SCREEN_ON));
        shadowOf(cm).setActiveNetworkInfo(network);
        AdManager.getInstance().setAdShowing(true);
        assertNull(event(Intent.ACTION_SCREEN_ON));
        AdManager.getInstance().setAdShowing(false);
        SpUtils.getInstance().putBooleanNow("is_started", false);
        assertNull(event(Intent.ACTION_SCREEN_ON));
        SpUtils.getInstance().putBooleanNow("is_started", true);
        assertEquals(LockActivity.class.getName(), cls(event(Intent.ACTION_SCREEN_ON)));
    }
}
