/*
 * Shows a cleaning screen's remaining size from a view model. setViewModel stores the model and
 * requests a rebind. executeBindings then registers the model's sizeTextWithUnit observable in
 * local field 0 and copies its value into workDescText. When that observable changes,
 * onFieldChange marks the binding dirty so the next pass refreshes the text.
 */
package app.clean.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingComponent;

import app.chat.clean.BravoBexViewModel;
import com.airbnb.lottie.LottieAnimationView;
import com.batch.clean.jisu.R;

/**
 * Binding for fragment_chat_clean_work: the view model's size left to clean (slot 0,
 * sizeTextWithUnit) shows in workDescText while cleaning runs.
 */
public class BravoBexWorkBindingImpl extends BravoBexWorkBinding {
    @Nullable
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.lottieAnimationView, 1);
        sViewsWithIds.put(R.id.workTitleText, 2);
        sViewsWithIds.put(R.id.workDescText, 3);
    }

    /**
     * True while a pass is owed. invalidateAll and onFieldChange set it, and the start of
     * executeBindings clears it.
     */
    public boolean dirty = true;

    public BravoBexWorkBindingImpl(@Nullable DataBindingComponent component, @NonNull View view) {
        this(component, view, mapBindings(component, view, 4, null, sViewsWithIds));
    }

    public BravoBexWorkBindingImpl(DataBindingComponent component, View view, Object[] bindings) {
        // One local field, for the observable watched in slot 0.
        super(component, view, 1, (LottieAnimationView) bindings[1], (AppCompatTextView) bindings[2], (AppCompatTextView) bindings[3]);
        setRootTag(view);
        invalidateAll();
    }

    @Override
    public void setViewModel(@Nullable BravoBexViewModel viewModel) {
        this.mViewModel = viewModel;
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirty = true;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirty;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object value) {
        // Variable id 2 is the view model. Any other id is refused with false.
        if (2 == variableId) {
            setViewModel((BravoBexViewModel) value);
            return true;
        }
        return false;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only fieldId 0 counts as a change. Other ids leave the binding clean and return false.
        if (fieldId == 0) {
            synchronized (this) {
                dirty = true;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            // Cleared before the model is read, so a change that arrives during the pass sets it
            // again and forces another pass.
            dirty = false;
        }
        BravoBexViewModel viewModel = mViewModel;
        // Registering again on each pass moves the listener to the current model's observable.
        // With a null model, the slot is released.
        updateRegistration(0, viewModel == null ? null : viewModel.sizeTextWithUnit);
        // A null model clears the text.
        workDescText.setText(viewModel == null ? null : viewModel.sizeTextWithUnit.get());
    }
}
