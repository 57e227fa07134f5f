/*
 * Binds a boost-hint layout made of two icons, three content rows and four texts. It hands these
 * views to the base class and keeps the root LinearLayout here. There are no variables or
 * observables, so dirtyFlags only records whether a pass is queued: it starts at -1, invalidateAll
 * sets it to 1 and executeBindings sets it to 0.
 */
package app.clean.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.batch.clean.jisu.R;

/**
 * Binds activity_boost_hint. The root is slot 0 and nine views found by id fill slots 1 to 9.
 */
public class BravoBexWorkItemBindingImpl extends BravoBexWorkItemBinding {

    /**
     * The layout has no included layouts, so mapBindings gets null for includes.
     */
    @Nullable
    public static final IncludedLayouts includedLayouts = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();

    @NonNull
    public final LinearLayout rootLayout;
    public long dirtyFlags = -1L;

    static {
        sViewsWithIds.put(R.id.leftIcon, 1);
        sViewsWithIds.put(R.id.rightIcon, 2);
        sViewsWithIds.put(R.id.countText, 3);
        sViewsWithIds.put(R.id.countText2, 4);
        sViewsWithIds.put(R.id.contentLayout, 5);
        sViewsWithIds.put(R.id.contentLayout2, 6);
        sViewsWithIds.put(R.id.contentLayout3, 7);
        sViewsWithIds.put(R.id.subtitleText, 8);
        sViewsWithIds.put(R.id.titleText, 9);
    }

    public BravoBexWorkItemBindingImpl(@Nullable DataBindingComponent component, @NonNull View view) {
        // Ten slots: the root at 0 and the nine views at 1 to 9.
        this(component, view, mapBindings(component, view, 10, includedLayouts, sViewsWithIds));
    }

    /**
     * For example, titleText sits at slot 9 but is passed before subtitleText at slot 8, and
     * countText (slot 3) and countText2 (slot 4) are passed last.
     */
    public BravoBexWorkItemBindingImpl(DataBindingComponent component, View view, Object[] bindings) {
        // Arguments in the base class's parameter order, not slot order.
        super(component, view, 0, (ImageView) bindings[1], (ImageView) bindings[2],
                (LinearLayout) bindings[5], (LinearLayout) bindings[6], (LinearLayout) bindings[7],
                (TextView) bindings[9], (TextView) bindings[8], (TextView) bindings[3],
                (TextView) bindings[4]);
        this.rootLayout = (LinearLayout) bindings[0];
        // The root's tag is cleared so that setRootTag stores this binding there.
        this.rootLayout.setTag(null);
        setRootTag(view);
        // Leaves a pass pending from construction on.
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // True from construction until the first executeBindings.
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
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            // Clearing the flag is the whole pass, because no view depends on data.
            dirtyFlags = 0L;
        }
    }
}
