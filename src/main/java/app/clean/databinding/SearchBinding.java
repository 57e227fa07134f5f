package app.clean.databinding;

import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * The search bar: address field, action button, the field's box and the bar's root. Subclasses
 * pass them in this argument order.
 */
public abstract class SearchBinding extends ViewDataBinding {
    @NonNull
    public final AutoCompleteTextView autoTvUrl;

    @NonNull
    public final ImageView imgAction;

    @NonNull
    public final LinearLayout llSearch;

    @NonNull
    public final LinearLayout searchContainer;

    public SearchBinding(Object _bindingComponent, View _root, int _localFieldCount,
                         AutoCompleteTextView autoTvUrl, ImageView imgAction, LinearLayout llSearch,
                         LinearLayout searchContainer) {
        super(_bindingComponent, _root, _localFieldCount);
        this.autoTvUrl = autoTvUrl;
        this.imgAction = imgAction;
        this.llSearch = llSearch;
        this.searchContainer = searchContainer;
    }
}
