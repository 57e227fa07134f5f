/*
 * Concrete app bar binding. mapBindings fills a four-slot array from the static id map, and the
 * constructor casts those slots into the parent's arguments and keeps the root LinearLayout. Dirty
 * flags follow the ViewDataBinding rebind cycle with no bound data.
 */
package app.clean.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingComponent;

import com.batch.clean.jisu.R;
import com.google.android.material.appbar.AppBarLayout;

public class AppBarBindingImpl extends AppBarBinding {
    @Nullable
    public static final IncludedLayouts includedLayouts = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();

    @NonNull
    public final LinearLayout rootLayout;
    public long dirtyFlags = -1L;

    static {
        // Slot numbers here must match the casts in the three-argument constructor; for example,
        // slot 2 is cast to Toolbar.
        sViewsWithIds.put(R.id.appbarlayout, 1);
        sViewsWithIds.put(R.id.toolbar, 2);
        sViewsWithIds.put(R.id.fl_container, 3);
    }

    public AppBarBindingImpl(@Nullable DataBindingComponent component, @NonNull View view) {
        // Four slots: the root at 0 and the three mapped ids.
        this(component, view, mapBindings(component, view, 4, includedLayouts, sViewsWithIds));
    }

    public AppBarBindingImpl(DataBindingComponent component, View view, Object[] bindings) {
        super(component, view, 0, (AppBarLayout) bindings[1], (FrameLayout) bindings[3],
                (Toolbar) bindings[2]);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(view);
        // Runs last, so a pass is scheduled only after the root tag and fields are set.
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // A single bit meaning everything is dirty; executeBindings resets it to zero.
            dirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object value) {
        // no variables
        return true;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // no bindable fields
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            dirtyFlags = 0L;
        }

        // no binding logic required
    }
}
