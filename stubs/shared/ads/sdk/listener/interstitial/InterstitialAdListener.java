/*
 * Stand-in for the ad SDK shared.ads.sdk, which no registry serves here. It serves no ads: every
 * ad request answers through the listener's onError. Written from the app's callers.
 */
package shared.ads.sdk.listener.interstitial;

import shared.ads.sdk.config.AdError;

/**
 * Callbacks of an interstitial ad request; each does nothing unless overridden.
 */
public class InterstitialAdListener {

    public void onAdLoaded() {
    }

    public void onError(AdError error) {
    }

    public void onAdClosed() {
    }
}
