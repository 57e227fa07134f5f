/*
 * Stand-in for the ad SDK app.adsdk, which no registry serves here. It serves no ads, so its
 * start call sets nothing up. Written from the app's callers.
 */
package app.adsdk;

import android.content.Context;

import androidx.annotation.XmlRes;

import app.adsdk.callback.EventReporter;
import app.adsdk.callback.RemoteConfigProvider;

/**
 * The ad SDK's start settings; the stand-in SDK needs none of them, so the builder keeps none.
 */
public class AdConfig {

    private AdConfig() {
    }

    public static class Builder {
        public Builder setAppKey(String appKey) {
            return this;
        }

        public Builder setAppId(String appId) {
            return this;
        }

        public Builder setChannelId(String channelId) {
            return this;
        }

        public Builder setContext(Context context) {
            return this;
        }

        public Builder setAppName(String appName) {
            return this;
        }

        public Builder setDebug(boolean debug) {
            return this;
        }

        public Builder setPreload(boolean preload) {
            return this;
        }

        public Builder setConfigXml(@XmlRes int configXml) {
            return this;
        }

        public Builder setRemoteConfigProvider(RemoteConfigProvider remoteConfigProvider) {
            return this;
        }

        public Builder setEventReporter(EventReporter eventReporter) {
            return this;
        }

        public AdConfig build() {
            return new AdConfig();
        }
    }
}
