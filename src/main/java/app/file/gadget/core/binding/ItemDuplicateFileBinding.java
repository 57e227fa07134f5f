/*
 * Holds the views of one duplicate group row: the box that receives the file rows, the count and
 * the total size. Each is found by id once; nothing is bound, so the adapter fills them and every
 * rebind hook does nothing.
 */
package app.file.gadget.core.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.batch.clean.jisu.R;

/**
 * Binds item_duplicate_file: one group of same-content files: the file rows, the count and the total size.
 */
public class ItemDuplicateFileBinding extends ViewDataBinding {
    @NonNull
    public final LinearLayout layoutFiles;
    @NonNull
    public final TextView tvCount;
    @NonNull
    public final TextView tvTotalSize;

    public ItemDuplicateFileBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // layoutFiles is a plain LinearLayout, so the adapter adds a child view for each file; the
        // binding tracks none of them.
        layoutFiles = root.findViewById(R.id.layoutFiles);
        tvCount = root.findViewById(R.id.tvCount);
        tvTotalSize = root.findViewById(R.id.tvTotalSize);
        // Tags the row's root so DataBindingUtil.getBinding returns this binding when the adapter
        // recycles the row.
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
