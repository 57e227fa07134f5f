/*
 * Abstract binding for the chat clean list layout that holds the clean button, cache texts,
 * progress bar, item list, dividers and the bound view model. The static inflate overloads inflate
 * R.layout.fragment_chat_clean_list through inflateInternal. setViewModel is the single entry
 * point for data, and the subclass reads the view model's observables on each rebind.
 */
package app.clean.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.chat.clean.BravoBexViewModel;
import com.batch.clean.jisu.R;

/**
 * Binding for fragment_chat_clean_list. Its five bound views are refreshed from a
 * BravoBexViewModel.
 */
public abstract class BravoBexListBinding extends ViewDataBinding {

    /**
     * Annotated Bindable so a change can be announced with notifyPropertyChanged; assign it
     * through setViewModel rather than directly, or no dirty bit is set and no rebind is
     * scheduled.
     */
    @Bindable
    public BravoBexViewModel mViewModel;
    @NonNull
    public final AppCompatButton cleanButton;
    @NonNull
    public final Group cacheGroup;
    @NonNull
    public final RecyclerView cleanItemList;
    @NonNull
    public final View buttonDivider;
    @NonNull
    public final ProgressBar progressBar;
    @NonNull
    public final AppCompatTextView cacheTitleText;
    @NonNull
    public final AppCompatTextView cacheFileText;
    @NonNull
    public final AppCompatTextView cacheIgnoreText;
    @NonNull
    public final AppCompatTextView cacheSizeText;
    @NonNull
    public final AppCompatTextView manualCleanText;
    /**
     * Receives the argument named rootLayout, which the Impl fills from the ad layout slot, not
     * from the ScrollView root.
     */
    @NonNull
    public final LinearLayout rootLayout;

    /**
     * Takes twenty-one views but stores eleven of them as fields; the Impl supplies each one by
     * its slot in the mapBindings array.
     */
    public BravoBexListBinding(Object _bindingComponent, View _root, int _localFieldCount, LinearLayout rootLayout, AppCompatButton cleanButton, ConstraintLayout clCache, ConstraintLayout clContent, Group cacheGroup, AppCompatImageView icon, AppCompatImageView icon1, RecyclerView cleanItemList, AppCompatTextView title, AppCompatTextView cacheTitleText, AppCompatTextView tvCacheFile, AppCompatTextView cacheIgnoreText, AppCompatTextView cacheFileText, AppCompatTextView cacheSizeText, AppCompatTextView tvManualClean, AppCompatTextView manualCleanText, View viewBg, View viewButtonDivider, View buttonDivider, View viewCacheDivider, ProgressBar progressBar) {
        super(_bindingComponent, _root, _localFieldCount);
        this.rootLayout = rootLayout;
        this.cleanButton = cleanButton;
        this.cacheGroup = cacheGroup;
        this.cleanItemList = cleanItemList;
        this.buttonDivider = buttonDivider;
        this.progressBar = progressBar;
        this.cacheTitleText = cacheTitleText;
        this.cacheFileText = cacheFileText;
        this.cacheIgnoreText = cacheIgnoreText;
        this.cacheSizeText = cacheSizeText;
        this.manualCleanText = manualCleanText;
    }

    @NonNull
    public static BravoBexListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the default DataBindingComponent, so callers need no component of their own.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static BravoBexListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // The layout id is fixed here; root and attachToRoot are forwarded unchanged.
        return ViewDataBinding.<BravoBexListBinding>inflateInternal(inflater, R.layout.fragment_chat_clean_list, root, attachToRoot, component);
    }

    /**
     * The Impl stores the model, marks bit 0x40 dirty, announces the property and requests a
     * rebind.
     */
    public abstract void setViewModel(@Nullable BravoBexViewModel viewModel);
}
