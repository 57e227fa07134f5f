/*
 * Gives one file-category page direct access to its list and its empty view, found by id once. No
 * variable or observable is bound, so the page switches between the two views itself and every
 * rebind hook does nothing.
 */
package app.file.gadget.core.binding;

import android.view.View;
import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.batch.clean.jisu.R;

/**
 * Binds fragment_file_clean: the list of one file category and the view shown when it is empty.
 */
public class FragmentFileCleanBinding extends ViewDataBinding {
    @NonNull
    public final View emptyView;
    @NonNull
    public final RecyclerView recyclerView;

    public FragmentFileCleanBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Zero local fields means no observable is ever registered for this page.
        super(bindingComponent, root, 0);
        emptyView = root.findViewById(R.id.emptyView);
        recyclerView = root.findViewById(R.id.recyclerView);
        // The root tag lets DataBindingUtil.getBinding return this binding when the page's view is
        // reused.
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
