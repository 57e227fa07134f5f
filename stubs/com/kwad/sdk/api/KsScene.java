/*
 * Stand-in for the Kuaishou content SDK (com.kwad.sdk.api), which no registry serves here. It
 * serves no content: an entry element request answers through the listener's onError, and a
 * content page is an empty fragment. Written from the app's callers.
 */
package com.kwad.sdk.api;

public class KsScene {

    private KsScene() {
    }

    public static class Builder {
        public Builder(long posId) {
        }

        public Builder promoteId(String promoteId) {
            return this;
        }

        public Builder setBackUrl(String backUrl) {
            return this;
        }

        public KsScene build() {
            return new KsScene();
        }
    }
}
