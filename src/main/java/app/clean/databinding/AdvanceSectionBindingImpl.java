/*
 * Concrete binding for that section layout. The static id map tells mapBindings which views to
 * collect, and the constructor takes the root LinearLayout from slot 0. The dirty-flag methods run
 * the usual ViewDataBinding rebind cycle, but no variable or observable drives any view.
 */
package app.clean.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;

import com.batch.clean.jisu.R;

public class AdvanceSectionBindingImpl extends AdvanceSectionBinding {

    @Nullable
    public static final IncludedLayouts includedLayouts = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();

    @NonNull
    public final LinearLayout rootLayout;
    public long dirtyFlags = -1L;

    static {
        // Slots 1 and 2 of the mapBindings array receive these views; slot 0 is the root.
        sViewsWithIds.put(R.id.tvTitle, 1);
        sViewsWithIds.put(R.id.rvAdvance, 2);
    }

    public AdvanceSectionBindingImpl(@Nullable DataBindingComponent component, @NonNull View view) {
        // Three slots: the root plus the two mapped ids.
        this(component, view, mapBindings(component, view, 3, includedLayouts, sViewsWithIds));
    }

    public AdvanceSectionBindingImpl(DataBindingComponent component, View view, Object[] bindings) {
        super(component, view, 0, (RecyclerView) bindings[2], (TextView) bindings[1]);
        this.rootLayout = (LinearLayout) bindings[0];
        // Clearing the root's tag and then calling setRootTag ties the view to this binding;
        // invalidateAll then queues a first, empty pass.
        this.rootLayout.setTag(null);
        setRootTag(view);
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
            // Bit 1 marks a full rebind; executeBindings clears it, so hasPendingBindings turns
            // false after one pass.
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
