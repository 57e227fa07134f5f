package app.clean.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.appbar.AppBarLayout;

/**
 * The web page: the box the WebView goes in, the load progress, the included search bar and the
 * toolbar that holds it. The app bar and head layouts are accepted so the parameter order matches
 * WebSearchBinding.
 */
public abstract class WebFragmentBinding extends ViewDataBinding {
    @NonNull
    public final LinearLayout llweb;

    @NonNull
    public final ProgressBar pb;

    @NonNull
    public final SearchBinding searchBar;

    @NonNull
    public final Toolbar toolbar;

    public WebFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
                              AppBarLayout appbarlayout, LinearLayout llweb, ProgressBar pb,
                              RelativeLayout rlHead, SearchBinding searchBar, Toolbar toolbar) {
        super(_bindingComponent, _root, _localFieldCount);
        this.llweb = llweb;
        this.pb = pb;
        this.searchBar = searchBar;
        this.toolbar = toolbar;
    }
}
