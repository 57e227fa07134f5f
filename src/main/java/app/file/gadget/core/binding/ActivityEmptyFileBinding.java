/*
 * Connects the empty-file cleaning screen to its FileCleanViewModel. The toolbar, tabs, pager,
 * banner box, select-all icon and clean button are found by id once. Two observables drive the
 * view: allSelected sets the clean button's background and selectState sets the select-all icon.
 * Setting the view model, or a change of either observable, sets mDirty under the binding's lock
 * and requests a rebind. The next executeBindings clears the flag, re-registers both observables
 * and applies both values.
 */
package app.file.gadget.core.binding;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableInt;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import app.clean.fragment.FileCleanViewModel;
import app.common.BindingAdapters;

import com.batch.clean.jisu.R;
import com.google.android.material.tabs.TabLayout;

/**
 * Binds activity_empty_file: the category tabs and pages, and the select-all box and clean button,
 * which follow the view model's selectState and allSelected.
 */
public class ActivityEmptyFileBinding extends ViewDataBinding {
    @NonNull
    public final Toolbar toolbar;
    @NonNull
    public final TabLayout tabLayout;
    @NonNull
    public final FrameLayout bannerContainer;
    @NonNull
    public final ViewPager viewPager;
    @NonNull
    public final ImageView selectAllButton;
    @NonNull
    public final Button cleanButton;
    @Nullable
    public FileCleanViewModel mViewModel;
    public boolean mDirty = true;

    public ActivityEmptyFileBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Local fields: 0 is viewModel.allSelected, 1 is viewModel.selectState.
        super(bindingComponent, root, 2);
        toolbar = root.findViewById(R.id.toolbar);
        tabLayout = root.findViewById(R.id.tabLayout);
        bannerContainer = root.findViewById(R.id.bannerContainer);
        viewPager = root.findViewById(R.id.viewPager);
        selectAllButton = root.findViewById(R.id.selectAllButton);
        cleanButton = root.findViewById(R.id.cleanButton);
        setRootTag(root);
        // The first pass runs with a null view model, so the button starts unselected and the icon
        // starts at state 0.
        invalidateAll();
    }

    public void setViewModel(@Nullable FileCleanViewModel viewModel) {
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
            setViewModel((FileCleanViewModel) variable);
            return true;
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        synchronized (this) {
            mDirty = true;
        }
        // Any change of either observable returns true, so both views are redrawn whichever one
        // changed.
        return true;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Cleared before reading, so a change that lands during the pass schedules another
            // one.
            mDirty = false;
        }
        ObservableBoolean allSelected = mViewModel == null ? null : mViewModel.allSelected;
        ObservableInt selectState = mViewModel == null ? null : mViewModel.selectState;
        // These ids must match the constructor's local field count of 2. Registering null for a
        // missing view model removes the listener left by an earlier view model.
        updateRegistration(0, allSelected);
        updateRegistration(1, selectState);
        // The clean button's background follows allSelected alone; without a view model it is
        // drawn as false.
        BindingAdapters.setButtonBackground(cleanButton, allSelected != null && allSelected.get());
        // With no view model, the select-all icon falls back to check state 0.
        BindingAdapters.setCheckState(selectAllButton, selectState == null ? 0 : selectState.get());
    }
}
