/*
 * Stand-in for the Kuaishou content SDK (com.kwad.sdk.api), which no registry serves here. It
 * serves no content: an entry element request answers through the listener's onError, and a
 * content page is an empty fragment. Written from the app's callers.
 */
package com.kwad.sdk.api;

public final class KsAdSDK {

    private static final KsLoadManager LOAD_MANAGER = new KsLoadManager() {
        @Override
        public void loadEntryElement(KsScene scene, EntryElementListener<KsEntryElement> listener) {
            listener.onError(-1, "no content: content SDK not available");
        }

        @Override
        public KsContentPage loadContentPage(KsScene scene) {
            return KsContentPage.EmptyFragment::new;
        }
    };

    private KsAdSDK() {
    }

    public static KsLoadManager getLoadManager() {
        return LOAD_MANAGER;
    }
}
