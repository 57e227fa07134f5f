/*
 * Decides when to bring up the app's own screens while no activity of it is started, driven by
 * system events passed to onSystemEvent. Gates come from remote config (pop_config,
 * unlock_launch_diff, lock_diff) and from stored timestamps and counters, each defaulting to the
 * first-install time or zero. The counter and timestamp checked by showPopup are advanced only by
 * recordPopShown. Screens are started through Scheduler, and the unlock path goes straight to
 * SplashActivity.
 */
package app.melvimex;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import scheduler.launch.Scheduler;
import app.util.ActivityStack;
import app.util.Logger;
import app.util.SpUtils;
import ad.remote.ParseRemoteConfig;
import ad.remote.PrefixedPrefs;
import device.battery.BatteryInfo;
import app.ads.AdManager;

import com.batch.clean.jisu.MainApplication;
import com.batch.clean.jisu.activity.LockActivity;
import com.batch.clean.jisu.activity.SplashActivity;
import com.batch.clean.jisu.ui.redirect.BatteryMinitorActivity;
import com.batch.clean.jisu.ui.redirect.BoostHintActivity;
import com.batch.clean.jisu.ui.storage.DiskActivity;
import com.batch.clean.jisu.util.NetworkUtils;

import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class PopupManager {
    /**
     * Runs all gates in order and returns at the first that fails, so at most one screen is
     * scheduled per call.
     */
    public static void showPopup(Context ctx) {
        if (MainApplication.startedActivityCount > 0) return;
        String popConfig = ParseRemoteConfig.getInstance().getString("pop_config");
        if (TextUtils.isEmpty(popConfig)) {
            Logger.v("PopUtils", " popConfig empty-----");
            return;
        }
        int interval = 0, limit = 0;
        try {
            JSONObject jsonObject = new JSONObject(popConfig);
            // optInt yields 0 for a missing key, and unparsable JSON leaves both at 0, so either
            // case blocks popups below.
            limit = jsonObject.optInt("limit");
            interval = jsonObject.optInt("interval");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (limit <= 0 || interval <= 0) {
            Logger.v("PopUtils", "return limit ====" + limit + " interval===" + interval);
            return;
        }

        // Whole minutes since the last popup, or since install if none was recorded. With interval
        // 30 and a popup 20 minutes ago, 20 < 30 and nothing is shown.
        long diffTime = (System.currentTimeMillis() - SpUtils.getInstance().getLong("last_pop_time", AppInfoUtil.getFirstInstallTime(ctx))) / 60000L;
        if (diffTime < interval) {
            Logger.v("PopUtils", "diffTime < interval   diffTime====" + diffTime + " interval===" + interval);
            return;
        }

        int currentTimes = PrefixedPrefs.getPrefixedInt("current_poptimes");
        if (currentTimes >= limit) {
            Logger.v("PopUtils", "currentTimes >= limit   currentTimes====" + currentTimes + " limit===" + limit);
            return;
        }

        int level = BatteryInfo.getLevelPercent();
        // A full battery, or one below 30 percent, always gets the battery screen and skips the
        // random choice.
        if (level == 100 || level < 30) {
            Scheduler.getInstance().schedule(ctx, BatteryMinitorActivity.createIntent(ctx), 0);
            return;
        }

        // nextInt(100) gives 0 to 99, so values 0 to 49 pick the boost screen and 50 to 99 the
        // disk screen, about half each.
        int random = new Random().nextInt(100);
        Logger.v("PopUtils", "start activity----- random===>" + random);
        if (random < 50) {
            Scheduler.getInstance().schedule(ctx, BoostHintActivity.createIntent(ctx), 0);
        } else {
            Scheduler.getInstance().schedule(ctx, DiskActivity.createIntent(ctx), 0);
        }
    }


    /**
     * Entry point for system broadcasts: it bails out before the app has been started once, while
     * an ad is showing or while the splash screen is alive.
     */
    public static void onSystemEvent(Context context,
                                     String eventAction) {
        if (!SpUtils.getInstance().getBoolean("is_started", false)) return;
        if (AdManager.getInstance().isAdShowed()) return;
        if (ActivityStack.isActivityAlive(SplashActivity.class)) return;
        // Screen-on only ever tries the lock screen, never a popup; tryShowLockScreen does its own
        // network check.
        if (TextUtils.equals(eventAction, Intent.ACTION_SCREEN_ON)) {
            tryShowLockScreen(context);
            return;
        }
        if (!NetworkUtils.isNetworkConnected()) return;
        // On unlock a successful splash launch replaces the popup; if it is refused, showPopup
        // still runs.
        if (TextUtils.equals(eventAction, Intent.ACTION_USER_PRESENT) && tryUnlockLaunch(context)) {//优先判断解锁启动
            return;
        }
        showPopup(context);
    }


    /**
     * Allows one started activity, unlike showPopup's zero. A unlock_launch_diff of 0 or less
     * disables it; with 60 and a last launch 90 minutes ago, 90 >= 60 and the splash starts.
     */
    public static boolean tryUnlockLaunch(Context ctx) {
        if (MainApplication.startedActivityCount > 1) return false;
        int unlockConfigDiff = ParseRemoteConfig.getInstance().getInt("unlock_launch_diff");
        if (unlockConfigDiff <= 0) return false;
        long lastInstallTime = AppInfoUtil.getFirstInstallTime(ctx);
        long lastLaunchTime = SpUtils.getInstance().getLong("last_unlock_launch_app_time", lastInstallTime);
        // abs keeps the gap non-negative if the stored time is later than the current clock.
        long intervalMinutes = Math.abs(System.currentTimeMillis() - lastLaunchTime) / 60000L;
        if (intervalMinutes < unlockConfigDiff) {
            Logger.v("PopUtils", "intervalMinutes < unlockConfigDiff,intervalMinutes=" + intervalMinutes + ",unlockConfigDiff=" + unlockConfigDiff);
            return false;
        }
        // Stored before launching, so a second unlock soon after is blocked even if the launch
        // fails.
        SpUtils.getInstance().putLongNow("last_unlock_launch_app_time", System.currentTimeMillis());
        SplashActivity.launch(ctx);
        return true;
    }

    /**
     * Advances the counter and timestamp that showPopup checks against limit and interval.
     */
    public static void recordPopShown() {
        PrefixedPrefs.putPrefixedInt("current_poptimes", PrefixedPrefs.getPrefixedInt("current_poptimes") + 1);
        SpUtils.getInstance().putLongNow("last_pop_time", System.currentTimeMillis());
    }


    /**
     * Schedules the lock screen when none is alive, the network is up and no activity is started.
     * Unlike the popup gates, lock_diff is compared in seconds, and 0 disables it.
     * last_lock_show_time is read here but not written.
     */
    public static void tryShowLockScreen(Context context) {
        if (ActivityStack.isActivityAlive(LockActivity.class)) return;
        if (!NetworkUtils.isNetworkConnected()) return;
        if (MainApplication.startedActivityCount > 0) return;
        int lockDiff = ParseRemoteConfig.getInstance().getInt("lock_diff");
        if (lockDiff == 0) return;
        long lastInstallTime = AppInfoUtil.getFirstInstallTime(context);
        long lastLockTime = SpUtils.getInstance().getLong("last_lock_show_time", lastInstallTime);
        long intervalSecond = Math.abs(System.currentTimeMillis() - lastLockTime) / 1000L;
        if (intervalSecond < lockDiff) return;
        Scheduler.getInstance().schedule(context, LockActivity.createIntent(context), 0);
    }
}
