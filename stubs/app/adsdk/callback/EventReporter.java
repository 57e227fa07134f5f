/*
 * Stand-in for the ad SDK app.adsdk, which no registry serves here. It serves no ads, so its
 * start call sets nothing up. Written from the app's callers.
 */
package app.adsdk.callback;

import java.util.Map;

public interface EventReporter {
    void onEvent(String event, Map<String, String> params);
}
