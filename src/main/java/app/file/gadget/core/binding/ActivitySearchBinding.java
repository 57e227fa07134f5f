/*
 * Holds the file search screen's views, looked up by id once in the constructor. No layout
 * variable or observable is bound, so every rebind hook does nothing and the screen fills these
 * views itself.
 */
package app.file.gadget.core.binding;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.batch.clean.jisu.R;

/**
 * Binds activity_search: the keyword box, the result list and the view shown when nothing matches.
 */
public class ActivitySearchBinding extends ViewDataBinding {
    @NonNull
    public final Toolbar toolbar;
    @NonNull
    public final EditText etSearch;
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final View emptyView;

    public ActivitySearchBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Zero local fields means no observable is registered, so onFieldChange never has a field
        // to handle.
        super(bindingComponent, root, 0);
        toolbar = root.findViewById(R.id.toolbar);
        etSearch = root.findViewById(R.id.etSearch);
        recyclerView = root.findViewById(R.id.recyclerView);
        emptyView = root.findViewById(R.id.emptyView);
        // Each id must exist in the layout, because findViewById returns null for a missing one.
        setRootTag(root);
    }

    @Override
    public void invalidateAll() {
    }

    @Override
    public boolean hasPendingBindings() {
        // Always false, so executePendingBindings finds nothing to do.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Every variable id is rejected, so a call through setVariable changes nothing.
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
