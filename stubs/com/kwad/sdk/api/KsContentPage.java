/*
 * Stand-in for the Kuaishou content SDK (com.kwad.sdk.api), which no registry serves here. It
 * serves no content: an entry element request answers through the listener's onError, and a
 * content page is an empty fragment. Written from the app's callers.
 */
package com.kwad.sdk.api;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

public interface KsContentPage {

    Fragment getFragment();

    /**
     * The content page's fragment: an empty view.
     */
    class EmptyFragment extends Fragment {
        @Override
        public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            return new FrameLayout(inflater.getContext());
        }
    }
}
