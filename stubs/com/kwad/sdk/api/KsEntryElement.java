/*
 * Stand-in for the Kuaishou content SDK (com.kwad.sdk.api), which no registry serves here. It
 * serves no content: an entry element request answers through the listener's onError, and a
 * content page is an empty fragment. Written from the app's callers.
 */
package com.kwad.sdk.api;

import android.content.Context;
import android.view.View;

public interface KsEntryElement {

    View getEntryView(Context context, OnFeedClickListener listener);

    interface OnFeedClickListener {
        void handleFeedClick(int pageType, int elementType, View view);
    }
}
