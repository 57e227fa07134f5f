/*
 * Abstract binding for the chat clean work layout that exposes the title and description texts and
 * a Bindable view model. The inflate overloads create it from R.layout.fragment_chat_clean_work,
 * the shorter one supplying the default DataBindingComponent. A subclass must implement
 * setViewModel to store the model and schedule a rebind.
 */
package app.clean.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.chat.clean.BravoBexViewModel;
import com.airbnb.lottie.LottieAnimationView;
import com.batch.clean.jisu.R;

public abstract class BravoBexWorkBinding extends ViewDataBinding {
    @NonNull
    public final AppCompatTextView workTitleText;
    @NonNull
    public final AppCompatTextView workDescText;
    /**
     * Assigned through setViewModel, so a subclass can mark it dirty and request a rebind.
     */
    @Bindable
    public BravoBexViewModel mViewModel;

    public BravoBexWorkBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                LottieAnimationView lottieAnimationView, AppCompatTextView workTitleText, AppCompatTextView workDescText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.workTitleText = workTitleText;
        this.workDescText = workDescText;
    }

    @NonNull
    public static BravoBexWorkBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
                                               boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static BravoBexWorkBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
                                               boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<BravoBexWorkBinding>inflateInternal(inflater, R.layout.fragment_chat_clean_work, root, attachToRoot, component);
    }

    public abstract void setViewModel(@Nullable BravoBexViewModel viewModel);
}
