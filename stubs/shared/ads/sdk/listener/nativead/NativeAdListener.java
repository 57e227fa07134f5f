/*
 * Stand-in for the ad SDK shared.ads.sdk, which no registry serves here. It serves no ads: every
 * ad request answers through the listener's onError. Written from the app's callers.
 */
package shared.ads.sdk.listener.nativead;

import android.view.View;

import shared.ads.sdk.config.AdError;

/**
 * Callbacks of a native ad request; each does nothing unless overridden.
 */
public class NativeAdListener {

    public void onAdLoaded(View view) {
    }

    public void onError(AdError error) {
    }

    public void onAdClosed() {
    }
}
