/*
 * Stand-in for the ad SDK shared.ads.sdk, which no registry serves here. It serves no ads: every
 * ad request answers through the listener's onError. Written from the app's callers.
 */
package shared.ads.sdk.listener.splash;

import android.view.View;

import shared.ads.sdk.config.AdError;

/**
 * Callbacks of a splash ad request; each does nothing unless overridden.
 */
public class SplashAdListener {

    public void onAdLoaded(View view) {
    }

    public void onAdShow() {
    }

    public void onError(AdError error) {
    }

    public void onTimeOut() {
    }

    public void onAdSkip() {
    }

    public void onAdTimeOver() {
    }
}
