/*
 * Base for reminder screens that show an interstitial ad and then close. onCreate runs the
 * prepareContent hook, records the popup as shown and loads the interstitial. finishIfNotShown
 * either shows a ready ad or finishes at once, and closing the ad finishes the activity.
 */
package com.batch.clean.jisu.ui;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import java.util.concurrent.TimeUnit;

import app.clean.tracking.EventTracker;
import app.melvimex.PopupManager;

import com.batch.clean.jisu.activity.BaseAdActivity;

public abstract class BaseRemindActivity extends BaseAdActivity {

    @Override
    public void onInterstitialClosed() {
        finish();
    }


    public void scheduleReminder(String placement) {
        // Logs the placement with a window of 72 hours in seconds: 3 * 24 * 3600 = 259200.
        EventTracker.logEvent(placement, "1", (int) TimeUnit.HOURS.toSeconds(24 * 3));
    }

    public void finishIfNotShown() {
        // When an ad is shown, the activity stays open until onInterstitialClosed finishes it.
        if (!showInterstitialIfReady()) {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    public void prepareContent() {

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        prepareContent();
        PopupManager.recordPopShown();
        loadInterstitial("inter_switch");
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

}
