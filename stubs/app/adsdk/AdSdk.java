/*
 * Stand-in for the ad SDK app.adsdk, which no registry serves here. It serves no ads, so its
 * start call sets nothing up. Written from the app's callers.
 */
package app.adsdk;

import android.app.Application;

public final class AdSdk {

    private AdSdk() {
    }

    /**
     * Nothing to set up: no ads are served.
     */
    public static void init(Application application, AdConfig config) {
    }
}
