/*
 * Base for screens that need usage-access permission before continuing. requestUsageAccess either
 * calls onUsageAccessGranted right away or registers a mode watcher, opens the system usage-access
 * settings with request code 17 and shows a permission guide on top. The watcher's callback or the
 * settings result then decides the outcome. Without access the user sees an error toast and the
 * activity finishes. With access, the watcher opens a screen picked from the caller's string id,
 * while the result path calls onUsageAccessGranted.
 */
package com.batch.clean.jisu.ui;

import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;

import androidx.annotation.StringRes;

import app.melvimex.UsagePermissionUtil;

import com.batch.clean.jisu.R;
import com.batch.clean.jisu.activity.BaseAdActivity;
import com.batch.clean.jisu.activity.BatterySaverActivity;
import com.batch.clean.jisu.activity.BoostActivity;
import com.batch.clean.jisu.activity.PermissionGuideActivity;
import com.batch.clean.jisu.ui.applist.AppListActivity;

import es.dmoral.toasty.Toasty;

/***
 * 1.需要用户开启特殊权限以获取手机UsageAccess的界面.
 *
 */
public abstract class ComUseageActivity extends BaseAdActivity {

    /**
     * Set to true on the first mode-change callback.
     */
    public boolean usageRequested = false;

    /**
     * The watcher registered by requestUsageAccess; it is removed when the screen is destroyed.
     */
    public AppOpsManager.OnOpChangedListener usageWatcher;

    /**
     * targetResId selects the screen the watcher opens once access is granted:
     * R.string.text_pho_sd opens BoostActivity, R.string.battery_saver opens BatterySaverActivity,
     * and any other id opens AppListActivity.
     */
    public void requestUsageAccess(@StringRes final int targetResId) {
        if (!UsagePermissionUtil.hasUsageAccess(this)) {

            AppOpsManager appOpsManager = (AppOpsManager) getSystemService(Context.APP_OPS_SERVICE);
            // The watcher is registered only when the AppOps service is available; the settings
            // screen opens either way.
            if (appOpsManager != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                appOpsManager.startWatchingMode(AppOpsManager.OPSTR_GET_USAGE_STATS, getPackageName(),
                        usageWatcher = new AppOpsManager.OnOpChangedListener() {
                            @Override
                            public void onOpChanged(String op, String packageName) {
                                if (!usageRequested) {
                                    usageRequested = true;
                                }
                                if (!UsagePermissionUtil.hasUsageAccess(ComUseageActivity.this)) {
                                    // The change arrives on a binder thread; the toast needs the
                                    // main thread.
                                    runOnUiThread(ComUseageActivity.this::onUsageAccessFailed);
                                } else {
                                    Intent intent;
                                    if (targetResId == R.string.text_pho_sd) {
                                        intent = new Intent(ComUseageActivity.this, BoostActivity.class);
                                    } else if (targetResId == R.string.battery_saver) {
                                        intent = new Intent(ComUseageActivity.this, BatterySaverActivity.class);
                                    } else {
                                        intent = new Intent(ComUseageActivity.this, AppListActivity.class);
                                    }
                                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                    startActivity(intent);
                                }
                            }
                        });
            }
            Intent intent = new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS);
            // Request code 17 is matched in onActivityResult to recheck access when the user
            // returns from settings.
            startActivityForResult(intent, 17);
            PermissionGuideActivity.startGuide(this, 1);
        } else {
            onUsageAccessGranted();
        }
    }

    public void onUsageAccessFailed() {
        Toasty.error(this, R.string.permission_usage_failed).show();
        // This check avoids finishing twice, since both the watcher and onActivityResult can
        // report failure.
        if (!isFinishing()) {
            finish();
        }
    }

    public abstract void onUsageAccessGranted();

    @Override
    public void onDestroy() {
        // Removing the watcher stops the system from calling back into this activity after it is
        // destroyed.
        if (usageWatcher != null) {
            ((AppOpsManager) getSystemService(Context.APP_OPS_SERVICE)).stopWatchingMode(usageWatcher);
        }
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other request code is left to the superclass.
        if (requestCode == 17) {
            if (!UsagePermissionUtil.hasUsageAccess(this)) {
                onUsageAccessFailed();
            } else {
                onUsageAccessGranted();
            }
        }
    }

}
