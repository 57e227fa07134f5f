/*
 * Binds a layout made of a LinearLayout root, an animation view and a text view, with no variables
 * and no observed data. The public constructor asks mapBindings for a three-slot array. The second
 * constructor casts the slots into the base-class fields. A one-bit dirty flag records whether a
 * rebind is pending, and executeBindings only clears that flag.
 */
package app.clean.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.batch.clean.jisu.R;

public class AlvaVelDeleteBinding extends AlvaVelDeleteBase {
  @Nullable
  public static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  public static final SparseIntArray sViewsWithIds;

  static {
    // Maps each view id to its slot in the bindings array. Slot 0 holds the root, so the ids take
    // slots 1 and 2, and the array size passed to mapBindings is 3.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.lavDeleting, 1);
    sViewsWithIds.put(R.id.tv, 2);
  }

  // views
  @NonNull
  public final LinearLayout mboundView0;

  public AlvaVelDeleteBinding(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
  }

  public AlvaVelDeleteBinding(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    super(bindingComponent, root, 0
        , (LottieAnimationView) bindings[1]
        , (TextView) bindings[2]
        );
    this.mboundView0 = (LinearLayout) bindings[0];
    // Clears the tag that was used to find the root view. setRootTag then tags the root with this
    // binding so the binding can later be retrieved from the view.
    this.mboundView0.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
            // Sets bit 0 (0x1), the only flag, and replaces the all-ones start value.
            // requestRebind then schedules executeBindings.
            mDirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        return variableSet;
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  public void executeBindings() {
    synchronized(this) {
            mDirtyFlags = 0;
    }
  }
  // dirty flag
  public  long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): null
  flag mapping end*/
}
