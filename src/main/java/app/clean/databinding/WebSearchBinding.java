/*
 * Binds a web page layout that includes a search bar layout inside its toolbar. It forwards
 * lifecycle, invalidation, pending checks and rebinding to that included binding. The static block
 * registers the include and numbers the other views, and mapBindings fills a seven-slot array. The
 * second constructor hands the views to the base class, registers the search bar as a contained
 * binding and tags the root. Two dirty bits are kept: 0x2 for this binding, and 0x1 set when the
 * search bar reports a change.
 */
package app.clean.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import com.batch.clean.jisu.R;
import com.google.android.material.appbar.AppBarLayout;

public class WebSearchBinding extends WebFragmentBinding  {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        // There are seven slots: root 0, toolbar 1, the included search bar binding 2, and the ids
        // at 3 to 6. setIncludes records that the view in slot 1 contains view_search_bar, whose
        // binding goes into slot 2.
        sIncludes = new ViewDataBinding.IncludedLayouts(7);
        sIncludes.setIncludes(
            1, new String[] {"view_search_bar"},
            new int[] {2}, new int[] {R.layout.view_search_bar});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.rl_head, 3);
        sViewsWithIds.put(R.id.appbarlayout, 4);
        sViewsWithIds.put(R.id.pb, 5);
        sViewsWithIds.put(R.id.llweb, 6);
    }
    // views
    @NonNull
    public final LinearLayout mboundView0;

    public WebSearchBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    public WebSearchBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 1 reserves field 0 for the search bar. setContainedBinding below
        // registers it, so its changes reach onFieldChange with localFieldId 0.
        super(bindingComponent, root, 1
            , (AppBarLayout) bindings[4]
            , (LinearLayout) bindings[6]
            , (ProgressBar) bindings[5]
            , (RelativeLayout) bindings[3]
            , (SearchBinding) bindings[2]
            , (Toolbar) bindings[1]
            );
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setContainedBinding(this.searchBar);
        // toolbar is the base-class field set from bindings[1]. Like the root, its tag is cleared
        // after mapping.
        this.toolbar.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        // Invalidates the included binding too, so both are rebuilt on the next pass.
        searchBar.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the search bar counts as pending here, even when this binding's own
        // flags are 0.
        if (searchBar.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Passed on so the included binding observes with the same lifecycle owner.
        searchBar.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onSearchBarChanged((SearchBinding) object, fieldId);
        }
        return false;
    }
    /**
     * fieldId 0 means every property of the search bar changed. In that case it sets bit 0x1 and
     * returns true, so a rebind is requested. Any other field id returns false and leaves the
     * flags alone.
     */
    public final boolean onSearchBarChanged(SearchBinding SearchBar, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
        // Runs the search bar's bindings after clearing this binding's flags, so one
        // executeBindings call brings both up to date.
        executeBindingsOn(searchBar);
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): searchBar
        flag 1 (0x2L): null
    flag mapping end*/
}
