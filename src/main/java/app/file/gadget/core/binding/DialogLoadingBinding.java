/*
 * Tags the loading dialog's root with a binding that holds no views, variables or observables, so
 * every rebind hook does nothing.
 */
package app.file.gadget.core.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * Binds dialog_loading: the dialog finds its views itself, so nothing is bound.
 */
public class DialogLoadingBinding extends ViewDataBinding {
    public DialogLoadingBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Zero local fields; setRootTag lets DataBindingUtil.getBinding return this binding from
        // the root.
        super(bindingComponent, root, 0);
        setRootTag(root);
    }

    @Override
    public void invalidateAll() {
    }

    @Override
    public boolean hasPendingBindings() {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Every variable id is rejected, so setVariable never changes the dialog.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
    }
}
