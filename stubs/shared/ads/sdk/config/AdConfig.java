/*
 * Stand-in for the ad SDK shared.ads.sdk, which no registry serves here. It serves no ads: every
 * ad request answers through the listener's onError. Written from the app's callers.
 */
package shared.ads.sdk.config;

import android.app.Activity;
import android.view.ViewGroup;

/**
 * Where and how an ad would be shown; no ad is shown, so the builder keeps none of it.
 */
public class AdConfig {

    private AdConfig() {
    }

    public static class AdConfigBuilder {
        public AdConfigBuilder setPlacement(String placement) {
            return this;
        }

        public AdConfigBuilder setPosId(String posId) {
            return this;
        }

        public AdConfigBuilder setSize(int[] size) {
            return this;
        }

        public AdConfigBuilder setActivity(Activity activity) {
            return this;
        }

        public AdConfigBuilder setContainer(ViewGroup container) {
            return this;
        }

        public AdConfig build() {
            return new AdConfig();
        }
    }
}
