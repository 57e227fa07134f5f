package com.batch.clean.jisu.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;

import app.clean.ui.AdCompleteFragment;
import app.clean.ui.BatterySaverProgressFragment;
import app.clean.ui.BatterySaverScanFragment;
import app.clean.ui.BatterySaverListener;

import com.batch.clean.jisu.R;
import com.batch.clean.jisu.ui.ComUseageActivity;

/**
 * Flow, once usage access is granted: scan fragment, then (apps found) the progress fragment
 * that stops them, and finally the result fragment with the message the fragment reports.
 */
public class BatterySaverActivity extends ComUseageActivity implements BatterySaverListener {

    public static final String TAG = BatterySaverActivity.class.getSimpleName();

    public static void start(Context context, String source) {
        Intent intent = new Intent(context, BatterySaverActivity.class);
        intent.putExtra("source", source);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_clean);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.battery_saver);
        setSupportActionBar(toolbar);
        requestUsageAccess(R.string.battery_saver);
    }

    @Override
    public void onUsageAccessGranted() {
        showFragment(BatterySaverScanFragment.newInstance());
    }

    @Override
    public void onAppsFound() {
        showFragment(BatterySaverProgressFragment.newInstance());
    }

    /**
     * The scan (no apps drain the battery) or the progress (apps stopped) ends here with its
     * message.
     */
    @Override
    public void onFinished(int messageResId) {
        AdCompleteFragment resultFragment = AdCompleteFragment.newInstance(TAG);
        resultFragment.setMessage(getString(messageResId));
        showFragment(resultFragment);
    }

    @Override
    public String getPageName() {
        return "page_battery";
    }
}
