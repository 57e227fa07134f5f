/*
 * Stand-in for the Kuaishou content SDK (com.kwad.sdk.api), which no registry serves here. It
 * serves no content: an entry element request answers through the listener's onError, and a
 * content page is an empty fragment. Written from the app's callers.
 */
package com.kwad.sdk.api;

public interface KsLoadManager {

    void loadEntryElement(KsScene scene, EntryElementListener<KsEntryElement> listener);

    KsContentPage loadContentPage(KsScene scene);

    interface EntryElementListener<T> {
        void onError(int code, String msg);

        void onEntryLoad(T element);
    }
}
