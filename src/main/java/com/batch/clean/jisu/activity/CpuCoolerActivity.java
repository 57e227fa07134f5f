/*
 * Runs the CPU cooler as a chain of fragments in one container: a scan fragment, a cooldown
 * fragment, then an ad-backed result fragment. The fragments report back through ScanCallback.
 * onScanDone swaps in the cooldown. onCooldownDone either shows an interstitial, whose closing
 * then brings up the result, or goes straight to the result when none is ready. Native and
 * interstitial ads are requested in onCreate so they can be loaded by the time the result appears.
 */
package com.batch.clean.jisu.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;

import app.clean.databinding.CpuCoolerBinding;
import app.clean.ui.AdCompleteFragment;
import app.clean.ui.BaseFragment;
import app.clean.ui.CpuCoolerCooldownFragment;
import app.clean.ui.CpuCoolerScanFragment;
import app.clean.ui.ScanCallback;

import com.batch.clean.jisu.R;

public class CpuCoolerActivity extends BaseAdActivity implements ScanCallback  {

    public static final String TAG = CpuCoolerActivity.class.getSimpleName();

    public AdCompleteFragment resultFragment;
    public CpuCoolerBinding binding;

    public static void start(Context context, String source) {
        Intent intent = new Intent(context, CpuCoolerActivity.class);
        intent.putExtra("source", source);
        context.startActivity(intent);
    }

    /**
     * Returns null until showResultFragment first runs.
     */
    @Override
    public BaseFragment getAdCallback() {
        return resultFragment;
    }

    @Override
    public void onInterstitialClosed() {
        super.onInterstitialClosed();
        showResultFragment();
    }

    /**
     * Creates the result fragment once and reuses it on later calls. The native ad view is
     * attached only when one has loaded. The state-loss-tolerant commit lets the swap happen even
     * after the activity's state was saved, for example when an interstitial closes.
     */
    public final void showResultFragment() {
        if (resultFragment == null) {
            resultFragment = AdCompleteFragment.newInstance(TAG);
        }

        if (nativeAd != null && nativeAd.getView() != null) {
            resultFragment.showView(nativeAd.getView());
        }
        resultFragment.setMessage(getString(R.string.general_result_cpu_cooler_optimized_tips));
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_container, resultFragment).commitAllowingStateLoss();
    }

    @Override
    public void onScanDone() {
        showFragment( CpuCoolerCooldownFragment.newInstance());
    }

    @Override
    public void onCooldownDone() {
        // True from showInterstitialIfReady means the result waits for onInterstitialClosed; false
        // shows it now, so in each run the result comes through one of the two paths.
        if (!showInterstitialIfReady()) {
            showResultFragment();
        }
    }

    public final void showScanFragment() {
        showFragment(CpuCoolerScanFragment.newInstance());
    }

    public final void setupToolbar() {
        binding.toolbar.setTitle(R.string.cpu_cooler);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            binding.toolbar.setElevation(0f);
        }
        setSupportActionBar(binding.toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }


    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_cpu_cooler);

        setupToolbar();

        // This call only shows the scan fragment, unless a recreated screen restored its own; the
        // two calls below request the ads.
        if (savedInstanceState == null) {
            showScanFragment();
        }
        loadNativeAd("cooler_native");
        loadInterstitial("interstitial_cooler");
    }

    @Override
    public String getPageName() {
        return "page_cpu";
    }

}
