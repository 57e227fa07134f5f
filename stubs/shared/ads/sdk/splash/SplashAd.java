/*
 * Stand-in for the ad SDK shared.ads.sdk, which no registry serves here. It serves no ads: every
 * ad request answers through the listener's onError. Written from the app's callers.
 */
package shared.ads.sdk.splash;

import androidx.fragment.app.Fragment;

import shared.ads.sdk.config.AdConfig;
import shared.ads.sdk.config.AdError;
import shared.ads.sdk.listener.splash.SplashAdListener;

public class SplashAd {

    private SplashAdListener listener;

    public SplashAd(AdConfig config) {
    }

    public void setListener(SplashAdListener listener) {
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
     * The loaded ad's fragment; null, since no ad ever loads.
     */
    public Fragment getFragment() {
        return null;
    }
}
