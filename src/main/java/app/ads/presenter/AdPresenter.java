package app.ads.presenter;

import shared.ads.sdk.config.AdConfig;
import shared.ads.sdk.nativead.NativeAd;

/**
 * Loads the ad that a config describes (placement, size, activity, container) through the ad SDK,
 * which shows it in the config's container.
 */
public class AdPresenter {

    public NativeAd ad;

    public AdPresenter(AdConfig config) {
        ad = new NativeAd(config);
    }

    public void load() {
        ad.load();
    }

    public void destroy() {
        ad.destroy();
    }
}
