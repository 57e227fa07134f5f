/*
 * Shows a disk screen built with data binding, with a native ad slot, a button that hands off to
 * CleanActivity and a menu item that schedules a reminder. prepareContent inflates the layout into
 * binding, wires the views and only then requests the ad, so later callbacks can rely on binding
 * being set. The toolbar's back button and the system back key both end in finishIfNotShown.
 */
package com.batch.clean.jisu.ui.storage;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.databinding.DataBindingUtil;

import app.clean.databinding.ActivityDiskBinding;
import app.melvimex.StatusBarUtil;

import com.batch.clean.jisu.R;
import com.batch.clean.jisu.activity.CleanActivity;
import com.batch.clean.jisu.ui.BaseRemindActivity;

public class DiskActivity extends BaseRemindActivity {
    public ActivityDiskBinding binding;

    /**
     * Static helper used by the back button's listener, so it reaches the same finishIfNotShown
     * call as the system back key.
     */
    public static void goBack(DiskActivity activity) {
        activity.finishIfNotShown();
    }

    @Override
    public String getPageName() {
        return "disk_activity";
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK lets the intent be started from a Context that is not an Activity.
     */
    public static Intent createIntent(Context context) {
        Intent intent = new Intent(context, DiskActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    @Override
    public void prepareContent() {
        super.prepareContent();

        // binding must be assigned before setupViews, which reads the toolbar and both buttons
        // from it.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_disk);
        setupViews();

        // The ad loads after the layout exists, since onNativeAdLoaded writes into
        // binding.adContainer.
        loadNativeAd("wake_clean_native");
    }

    @Override
    public void onNativeAdLoaded(View view) {
        // removeAllViews drops any ad view from an earlier load, so the container holds only the
        // newest one.
        binding.adContainer.setVisibility(View.VISIBLE);
        binding.adContainer.removeAllViews();
        binding.adContainer.addView(view);
    }

    public final void setupViews() {
        StatusBarUtil.setTranslucentStatusColor(this, getResources().getColor(R.color.white_FFFFFF), 0, true);
        StatusBarUtil.setLightStatusBar(this, true);
        setSupportActionBar(binding.toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        binding.backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goBack(DiskActivity.this);
            }
        });
        binding.cleanButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The screen finishes after starting the clean flow with the "disk" source, so it
                // is not left behind CleanActivity.
                CleanActivity.start(DiskActivity.this, "disk");
                finish();
            }
        });
    }

    @Override
    public void onBackPressed() {
        finishIfNotShown();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public String getAction() {
        return "clean";
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.remind_setting, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The disable item schedules a reminder for the "clean" action from getAction and closes
        // the screen; other items fall through to the default handling.
        if (item.getItemId() == R.id.disable) {
            scheduleReminder(getAction());
            finish();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

}
