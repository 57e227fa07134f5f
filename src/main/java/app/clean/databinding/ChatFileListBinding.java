/*
 * Drives a chat-file list screen's clean button from a shared view model. setViewModel, or
 * setVariable with id 2, stores the model and requests a rebind. executeBindings registers the
 * model's noneSelected and selectedSizeText observables in local fields 0 and 1. It then enables
 * the button only when something is selected and writes the selected size into a formatted label.
 * A change in either observable reaches onFieldChange, which marks the binding dirty for the next
 * pass.
 */
package app.clean.databinding;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.chat.clean.BravoBexViewModel;
import com.batch.clean.jisu.R;

/**
 * Binding for fragment_chat_file_list. The variable viewModel (id 2) drives the clean button:
 * enabled while something is selected (slot 0, noneSelected), labelled with the selected size
 * (slot 1, selectedSizeText).
 */
public class ChatFileListBinding extends ViewDataBinding {
    /**
     * Slot numbers for the five views; slot 0 is the root.
     */
    @Nullable
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.hintText, 1);
        sViewsWithIds.put(R.id.recyclerView, 2);
        sViewsWithIds.put(R.id.bannerContainer, 3);
        sViewsWithIds.put(R.id.checkBox, 4);
        sViewsWithIds.put(R.id.cleanButton, 5);
    }

    @NonNull
    public final TextView hintText;
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final FrameLayout bannerContainer;
    @NonNull
    public final ImageView checkBox;
    @NonNull
    public final Button cleanButton;
    /**
     * Stored by setViewModel and read only in executeBindings, so a new model shows after the next
     * pass.
     */
    @Bindable
    public BravoBexViewModel mViewModel;
    /**
     * Starts true, so the first pass applies the model even before any setter is called.
     */
    public boolean dirty = true;

    public ChatFileListBinding(@Nullable DataBindingComponent component, @NonNull View view) {
        // Six slots: the root plus five views.
        this(component, view, mapBindings(component, view, 6, null, sViewsWithIds));
    }

    public ChatFileListBinding(DataBindingComponent component, View view, Object[] bindings) {
        // Two local fields, matching the registrations that executeBindings makes in slots 0 and
        // 1.
        super(component, view, 2);
        this.hintText = (TextView) bindings[1];
        this.recyclerView = (RecyclerView) bindings[2];
        this.bannerContainer = (FrameLayout) bindings[3];
        this.checkBox = (ImageView) bindings[4];
        this.cleanButton = (Button) bindings[5];
        setRootTag(view);
        invalidateAll();
    }

    @NonNull
    public static ChatFileListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Inflates with the app-wide default component. The type argument fixes the type of the
        // returned binding.
        return ViewDataBinding.<ChatFileListBinding>inflateInternal(inflater, R.layout.fragment_chat_file_list, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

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
        // Any id other than 2 returns false, which tells the caller the variable isn't bound here.
        if (2 == variableId) {
            setViewModel((BravoBexViewModel) value);
            return true;
        }
        return false;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // fieldId 0: the observable's value changed.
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
            // Cleared first, so an observable change during the pass marks the binding dirty
            // again.
            dirty = false;
        }
        BravoBexViewModel viewModel = mViewModel;
        // Registration follows the current model: a new model moves the listeners, and a null
        // model drops them.
        updateRegistration(0, viewModel == null ? null : viewModel.noneSelected);
        updateRegistration(1, viewModel == null ? null : viewModel.selectedSizeText);
        // A null model counts as nothing selected, so the button is disabled. A model whose
        // noneSelected is false enables it.
        boolean noneSelected = viewModel == null || viewModel.noneSelected.get();
        String size = viewModel == null ? null : viewModel.selectedSizeText.get();
        cleanButton.setEnabled(!noneSelected);
        // The size string is inserted into the delete_size resource. With no model, it is null.
        cleanButton.setText(cleanButton.getResources().getString(R.string.delete_size, size));
    }
}
