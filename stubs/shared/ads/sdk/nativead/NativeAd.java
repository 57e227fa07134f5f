/*
 * Stand-in for the ad SDK shared.ads.sdk, which no registry serves here. It serves no ads: every
 * ad request answers through the listener's onError. Written from the app's callers.
 */
package shared.ads.sdk.nativead;

import android.view.View;

import shared.ads.sdk.config.AdConfig;
import shared.ads.sdk.config.AdError;
import shared.ads.sdk.listener.nativead.NativeAdListener;

public class NativeAd {

    private NativeAdListener listener;

    public NativeAd(AdConfig config) {
    }

    public void setListener(NativeAdListener listener) {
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
     * The loaded ad's view; null, since no ad ever loads.
     */
    public View getView() {
        return null;
    }

    public void destroy() {
    }
}
