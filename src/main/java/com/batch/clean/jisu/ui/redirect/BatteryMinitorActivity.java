/*
 * Shows a reminder page with the current battery charge and a native ad slot. prepareContent
 * inflates the binding, configures the action bar, fills in battery state and click handlers, then
 * requests the ad. The user can open the battery saver, close the page, or pick "disable" from the
 * menu. Disable schedules a reminder under the "battery_saver" source and finishes.
 */
package com.batch.clean.jisu.ui.redirect;

import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.databinding.DataBindingUtil;

import app.clean.databinding.BatteryPageBinding;
import app.util.Logger;
import device.battery.BatteryInfo;

import com.batch.clean.jisu.R;
import com.batch.clean.jisu.activity.BatterySaverActivity;
import com.batch.clean.jisu.ui.BaseRemindActivity;

public class BatteryMinitorActivity extends BaseRemindActivity {

    public BatteryPageBinding binding;

    public static Intent createIntent(Context context) {
        Intent intent = new Intent(context, BatteryMinitorActivity.class);
        // NEW_TASK lets the page be started from a context that is not an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    private void openBatterySaver(View view) {
        BatterySaverActivity.start(this, "wakeup");
        // Finishing keeps this reminder page off the back stack behind the battery saver.
        finish();
    }

    private void onCloseClicked(View view) {
        finishIfNotShown();
    }

    @Override
    public String getPageName() {
        return "BatteryMonitor";
    }

    public String getSourceName() {
        return "battery_saver";
    }

    @Override
    public void onNativeAdLoaded(View view) {
        binding.adContainer.setVisibility(View.VISIBLE);
        // Clears any earlier ad so only the latest view is shown.
        binding.adContainer.removeAllViews();
        binding.adContainer.addView(view);
    }

    @Override
    public void prepareContent() {
        binding = DataBindingUtil.setContentView(this, R.layout.activity_battery_minitor);
        setupActionBar();
        bindBatteryInfo();
        // The ad is requested only after the binding exists, because onNativeAdLoaded writes
        // into binding.adContainer.
        loadNativeAd("wake_battery_native");
    }

    public final void bindBatteryInfo() {
        Intent batteryIntent = BatteryInfo.getBatteryIntent();
        Bundle bundle = batteryIntent.getExtras();
        // With no extras, the icon and text keep their layout defaults, but the click handlers
        // below are still attached.
        if (bundle != null) {
            int level = bundle.getInt(BatteryManager.EXTRA_LEVEL, 0);
            // A missing level counts as 0 and a missing scale as 100.
            int scale = bundle.getInt(BatteryManager.EXTRA_SCALE, 100);

            // Integer percent, truncated. Level 57 of 100 gives 57; level 150 of 200 gives 75;
            // level 199 of 200 gives 99. Only a truly full battery therefore reaches the "full"
            // branch.
            int batteryLevel = level * 100 / scale;
            if (batteryLevel == 100) {
                binding.batteryIcon.setImageResource(R.drawable.battery_saver_battery_heath_good);
                binding.batteryText.setText(R.string.battery_full);
            } else {
                binding.batteryIcon.setImageResource(R.drawable.battery_saver_battery_heath_other);
                binding.batteryText.setText(getString(R.string.battery_low, batteryLevel + "%"));
            }
        }
        binding.advancedLayout.setOnClickListener(this::openBatterySaver);
        binding.exitLayout.setOnClickListener(this::onCloseClicked);
    }

    public final void setupActionBar() {
        ActionBar actionBar = getSupportActionBar();
        // Without an action bar nothing is configured.
        if (actionBar == null) {
            return;
        }
        actionBar.setDisplayShowTitleEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            actionBar.setElevation(0f);
        }
    }

    @Override
    public void onBackPressed() {
        finishIfNotShown();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.default_setting, menu);
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            case android.R.id.home:
                Logger.v("click home");
                // Routed through onBackPressed so the up arrow behaves like back, via
                // finishIfNotShown.
                onBackPressed();
                return true;
            case R.id.disable:
                scheduleReminder(getSourceName());
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

}
