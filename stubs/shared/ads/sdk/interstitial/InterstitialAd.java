/*
 * Stand-in for the ad SDK shared.ads.sdk, which no registry serves here. It serves no ads: every
 * ad request answers through the listener's onError. Written from the app's callers.
 */
package shared.ads.sdk.interstitial;

import shared.ads.sdk.config.AdConfig;
import shared.ads.sdk.config.AdError;
import shared.ads.sdk.listener.interstitial.InterstitialAdListener;

public class InterstitialAd {

    private InterstitialAdListener listener;

    public InterstitialAd(AdConfig config) {
    }

    public void setListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    /**
     * No ad is served: the listener is told so through onError.
     */
    public void load() {
        if (listener != null) {
            listener.onError(new AdError("no ad: ad SDK not available"));
        }
    }

    /**
     * Whether a loaded ad can be shown; never, since no ad ever loads.
     */
    public boolean isReady() {
        return false;
    }

    /**
     * Shows nothing: no ad is ever ready.
     */
    public void show() {
    }
}
