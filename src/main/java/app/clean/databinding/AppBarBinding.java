/*
 * Abstract binding for an app bar layout; of the views passed to the constructor, only the Toolbar
 * is kept as a field for callers.
 */
package app.clean.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.appbar.AppBarLayout;

public abstract class AppBarBinding extends ViewDataBinding {

    @NonNull
    public final Toolbar toolbar;

    public AppBarBinding(Object _bindingComponent, View _root, int _localFieldCount,
                         AppBarLayout appbarlayout, FrameLayout flContainer, Toolbar toolbar) {
        super(_bindingComponent, _root, _localFieldCount);
        this.toolbar = toolbar;
    }
}
