/*
 * Connects the duplicate-file screen to its DuplicateViewModel. The views are looked up by id
 * once, and the delete button's background is redrawn from the view model's hasSelection flag.
 * setViewModel, or any change of that flag, marks the binding dirty and requests a rebind.
 * executeBindings then clears the flag, registers the flag it read and applies it. mDirty is
 * guarded by the binding's own lock because change callbacks write it and the rebind pass reads
 * it.
 */
package app.file.gadget.core.binding;

import android.view.View;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.common.BindingAdapters;
import app.duplicate.DuplicateViewModel;

import com.batch.clean.jisu.R;

/**
 * Binds activity_duplicate_file: the list of duplicate groups, the view shown when there is none,
 * and the delete button, which follows the view model's hasSelection.
 */
public class ActivityDuplicateFileBinding extends ViewDataBinding {
    @NonNull
    public final Toolbar toolbar;
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final View emptyView;
    @NonNull
    public final Button deleteButton;
    @Nullable
    public DuplicateViewModel mViewModel;
    public boolean mDirty = true;

    public ActivityDuplicateFileBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Local field 0 is viewModel.hasSelection.
        super(bindingComponent, root, 1);
        toolbar = root.findViewById(R.id.toolbar);
        recyclerView = root.findViewById(R.id.recyclerView);
        emptyView = root.findViewById(R.id.emptyView);
        deleteButton = root.findViewById(R.id.deleteButton);
        setRootTag(root);
        // Starting dirty makes the first pass run even with no view model, so the button gets its
        // "nothing selected" background.
        invalidateAll();
    }

    public void setViewModel(@Nullable DuplicateViewModel viewModel) {
        mViewModel = viewModel;
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirty = true;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirty;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // 1 is "viewModel" in the file-gadget mapper's InnerBrLookup.
        if (variableId == 1) {
            setViewModel((DuplicateViewModel) variable);
            return true;
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        synchronized (this) {
            mDirty = true;
        }
        // True for any field tells the base class to rebind; with one local field, id 0 is the
        // only one that can arrive.
        return true;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Cleared before the values are read, so a change during this pass marks the binding
            // dirty again and is not lost.
            mDirty = false;
        }
        ObservableBoolean hasSelection = mViewModel == null ? null : mViewModel.hasSelection;
        // Passing null drops the earlier listener, so after the view model is swapped or removed,
        // the old flag no longer triggers rebinds.
        updateRegistration(0, hasSelection);
        BindingAdapters.setButtonBackground(deleteButton, hasSelection != null && hasSelection.get());
    }
}
