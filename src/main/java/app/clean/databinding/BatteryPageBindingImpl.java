/*
 * Concrete battery page binding. The static id map assigns five views to slots 1 to 5, and
 * mapBindings gathers them with the ScrollView root in slot 0. The constructor then routes each
 * slot to its parent field. No variable or observable is bound, so a rebind pass only clears the
 * dirty flag.
 */
package app.clean.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.batch.clean.jisu.R;

public class BatteryPageBindingImpl extends BatteryPageBinding {

    @Nullable
    public static final IncludedLayouts includedLayouts = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();

    @NonNull
    public final ScrollView rootScrollView;
    public long dirtyFlags = -1L;

    static {
        // Slot order: icon 1, text 2, exit row 3, advanced row 4, ad root 5.
        sViewsWithIds.put(R.id.imgBattery, 1);
        sViewsWithIds.put(R.id.tvBattery, 2);
        sViewsWithIds.put(R.id.llExit, 3);
        sViewsWithIds.put(R.id.llAdvanced, 4);
        sViewsWithIds.put(R.id.llAdRoot, 5);
    }

    public BatteryPageBindingImpl(@Nullable DataBindingComponent component, @NonNull View view) {
        // Six slots, one more than the mapped ids, because slot 0 holds the root.
        this(component, view, mapBindings(component, view, 6, includedLayouts, sViewsWithIds));
    }

    public BatteryPageBindingImpl(DataBindingComponent component, View view, Object[] bindings) {
        super(component, view, 0, (ImageView) bindings[1], (LinearLayout) bindings[5],
                (LinearLayout) bindings[4], (LinearLayout) bindings[3], (TextView) bindings[2]);
        this.rootScrollView = (ScrollView) bindings[0];
        this.rootScrollView.setTag(null);
        setRootTag(view);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // True from construction until the first executeBindings, because invalidateAll sets
            // the flag to 1.
            return dirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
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
