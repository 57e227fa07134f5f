package com.batch.clean.jisu.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.ColorRes;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import app.ads.AdManager;
import app.clean.ui.BaseFragment;
import app.melvimex.StatusBarUtil;
import app.permission.PermissionUtils;
import app.util.DimenUtil;
import app.util.Logger;

import com.batch.clean.jisu.R;
import com.batch.clean.jisu.util.NotifyUtil;

import shared.ads.sdk.config.AdConfig;
import shared.ads.sdk.config.AdError;
import shared.ads.sdk.interstitial.InterstitialAd;
import shared.ads.sdk.listener.interstitial.InterstitialAdListener;
import shared.ads.sdk.listener.nativead.NativeAdListener;
import shared.ads.sdk.nativead.NativeAd;

/**
 * Base of the screens that show ads and ask for permissions. Ads are requested from the ad SDK
 * by placement name: a loaded native ad is kept in nativeAd and handed to getAdCallback() and
 * onNativeAdLoaded(View); a loaded interstitial waits until showInterstitialIfReady(). When
 * the remote ad switch closes ads, or shouldShowAd() says no, nothing is requested.
 */
public abstract class BaseAdActivity extends BaseAppCompatActivity {

    private static final String TAG = "BaseAdActivity";

    /**
     * Storage permission request; MainActivity asks with the same code.
     */
    protected static final int REQUEST_STORAGE = 2002;

    /**
     * Notification-listener settings page, opened by NotifyUtil.requestNotificationAccess.
     */
    public static final int REQUEST_NOTIFY_ACCESS = 1002;

    private static final String[] STORAGE_PERMISSIONS = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};

    /**
     * The last native ad that loaded; null until one does.
     */
    public NativeAd nativeAd;

    /**
     * Set once an interstitial has been shown on this screen.
     */
    public boolean interstitialShown = false;

    private InterstitialAd interstitialAd;

    /**
     * The ad that loadAd put into a container.
     */
    private NativeAd containerAd;

    /**
     * Whether this screen requests ads.
     */
    public boolean shouldShowAd() {
        return true;
    }

    private boolean canRequestAd() {
        return shouldShowAd() && !AdManager.getInstance().isAdDisabled();
    }

    /**
     * Width in pixels asked for a native ad.
     */
    public int getNativeAdWidth() {
        return DimenUtil.getScreenWidth();
    }

    /**
     * The page that shows a loaded native ad's view; none by default.
     */
    public BaseFragment getAdCallback() {
        return null;
    }

    public void loadNativeAd(final String placement) {
        if (!canRequestAd()) {
            return;
        }
        final NativeAd ad = new NativeAd(new AdConfig.AdConfigBuilder()
                .setActivity(this)
                .setPosId(placement)
                .setSize(new int[]{getNativeAdWidth(), 0})
                .build());
        ad.setListener(new NativeAdListener() {
            @Override
            public void onAdLoaded(View view) {
                if (isFinishing() || isDestroyed()) {
                    ad.destroy();
                    return;
                }
                nativeAd = ad;
                BaseFragment callback = getAdCallback();
                if (callback != null) {
                    callback.showView(view);
                }
                onNativeAdLoaded(view);
            }

            @Override
            public void onError(AdError error) {
                Logger.info(TAG, placement + ": " + error.getMessage());
            }

            @Override
            public void onAdClosed() {
                notifyNativeAdClosed();
            }
        });
        ad.load();
    }

    /**
     * Called with a native ad's view once the ad has loaded.
     */
    public void onNativeAdLoaded(View adView) {
    }

    /**
     * The user closed the native ad: its view leaves the screen.
     */
    public void notifyNativeAdClosed() {
        View view = nativeAd == null ? null : nativeAd.getView();
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    /**
     * Called once a page has placed an ad view in its container.
     */
    public void onAdPlaceholder() {
    }

    /**
     * Loads an ad into the container, replacing the one loadAd put there before.
     */
    public void loadAd(final String placement, final ViewGroup container) {
        clearAdViews();
        if (!canRequestAd()) {
            return;
        }
        final NativeAd ad = new NativeAd(new AdConfig.AdConfigBuilder()
                .setActivity(this)
                .setContainer(container)
                .setPosId(placement)
                .setSize(new int[]{container.getWidth() > 0 ? container.getWidth() : getNativeAdWidth(), 0})
                .build());
        containerAd = ad;
        ad.setListener(new NativeAdListener() {
            @Override
            public void onAdLoaded(View view) {
                if (containerAd != ad || view == null) {
                    return;
                }
                container.removeAllViews();
                container.addView(view);
            }

            @Override
            public void onError(AdError error) {
                Logger.info(TAG, placement + ": " + error.getMessage());
            }

            @Override
            public void onAdClosed() {
                container.removeAllViews();
            }
        });
        ad.load();
    }

    /**
     * Drops the ad that loadAd loaded.
     */
    public void clearAdViews() {
        if (containerAd != null) {
            containerAd.destroy();
            containerAd = null;
        }
    }

    public void loadInterstitial(final String placement) {
        if (!canRequestAd()) {
            return;
        }
        final InterstitialAd ad = new InterstitialAd(new AdConfig.AdConfigBuilder()
                .setActivity(this)
                .setPosId(placement)
                .build());
        interstitialAd = ad;
        ad.setListener(new InterstitialAdListener() {
            @Override
            public void onAdLoaded() {
                if (interstitialAd == ad) {
                    onInterstitialLoaded();
                }
            }

            @Override
            public void onError(AdError error) {
                Logger.info(TAG, placement + ": " + error.getMessage());
            }

            @Override
            public void onAdClosed() {
                AdManager.getInstance().setAdShowing(false);
                onInterstitialClosed();
            }
        });
        ad.load();
    }

    public void onInterstitialLoaded() {
    }

    public void onInterstitialClosed() {
    }

    /**
     * Shows the loaded interstitial. False when none is ready; the caller then goes on itself,
     * otherwise onInterstitialClosed() follows.
     */
    public boolean showInterstitialIfReady() {
        if (interstitialAd == null || !interstitialAd.isReady() || isFinishing()) {
            return false;
        }
        InterstitialAd ad = interstitialAd;
        interstitialAd = null;
        interstitialShown = true;
        AdManager.getInstance().setAdShowing(true);
        ad.show();
        return true;
    }

    public void showInterstitialAd() {
        showInterstitialIfReady();
    }

    /**
     * Shows the interstitial if one is ready; true when it is shown, and onResume then finds
     * interstitialShown set.
     */
    public boolean showInterstitialBeforeResult() {
        return showInterstitialIfReady();
    }

    public boolean hasStoragePermission() {
        return PermissionUtils.hasPermissions(this, STORAGE_PERMISSIONS);
    }

    /**
     * True when storage may be read and written; otherwise asks for it and returns false, and
     * onStoragePermissionGranted() follows a grant.
     */
    public boolean checkStoragePermissions() {
        if (hasStoragePermission()) {
            return true;
        }
        PermissionUtils.requestPermissions(this, getString(R.string.permission_sdcard_phone),
                REQUEST_STORAGE, STORAGE_PERMISSIONS);
        return false;
    }

    /**
     * The permissions this screen needs; storage by default.
     */
    public boolean checkPermissions() {
        return checkStoragePermissions();
    }

    public void onStoragePermissionGranted() {
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != REQUEST_STORAGE || grantResults.length == 0) {
            return;
        }
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return;
            }
        }
        onStoragePermissionGranted();
    }

    /**
     * Told on return from the notification-listener settings page whether access is granted.
     */
    public void onNotifyPermissionResult(boolean granted) {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_NOTIFY_ACCESS) {
            onNotifyPermissionResult(NotifyUtil.isNotificationListenerEnabled(this));
        }
    }

    /**
     * Puts the fragment in the screen's fl_container, in place of the one shown.
     */
    public void showFragment(Fragment fragment) {
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fl_container, fragment)
                .commitAllowingStateLoss();
    }

    /**
     * Colours the toolbar and the status bar.
     */
    public void setThemeColor(@ColorRes int colorResId) {
        int color = ContextCompat.getColor(this, colorResId);
        View toolbar = findViewById(R.id.toolbar);
        if (toolbar != null) {
            toolbar.setBackgroundColor(color);
        }
        StatusBarUtil.setTranslucentStatusColor(this, color, 0, true);
    }

    @Override
    protected void onDestroy() {
        if (nativeAd != null) {
            nativeAd.destroy();
            nativeAd = null;
        }
        clearAdViews();
        super.onDestroy();
    }
}
