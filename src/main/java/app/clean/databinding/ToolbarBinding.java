/*
 * Wraps the web cleanup page's root view so its toolbar can be reached as a field. The
 * one-argument constructor has mapBindings scan the root into a two-slot array, and the array
 * constructor then reads the toolbar from slot 1. No variables or observed fields exist, so every
 * rebind hook does nothing.
 */
package app.clean.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.batch.clean.jisu.R;

/**
 * Binding for activity_we_chat_cleanup. The root is slot 0 and the toolbar slot 1; the layout
 * binds no variable.
 */
public class ToolbarBinding extends ViewDataBinding {
    @Nullable
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.toolbar, 1);
    }

    @NonNull
    public final Toolbar toolbar;

    public ToolbarBinding(@Nullable DataBindingComponent component, @NonNull View view) {
        // The array has two slots because the root sits at 0 and sViewsWithIds puts the toolbar at
        // 1; if the layout lacks that id, slot 1 stays null.
        this(component, view, mapBindings(component, view, 2, null, sViewsWithIds));
    }

    public ToolbarBinding(DataBindingComponent component, View view, Object[] bindings) {
        // Zero local fields means nothing is ever observed, which is why onFieldChange can simply
        // return false.
        super(component, view, 0);
        this.toolbar = (Toolbar) bindings[1];
        // Stores this binding as the root's tag so DataBindingUtil.getBinding can find it from the
        // view later.
        setRootTag(view);
    }

    @Override
    public void invalidateAll() {
    }

    @Override
    public boolean hasPendingBindings() {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object value) {
        return false;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
    }
}
