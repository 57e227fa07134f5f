/*
 * Binds a contact form layout whose root is a ConstraintLayout, with no variables and no observed
 * data. mapBindings fills a four-slot array, and the second constructor casts the slots into the
 * base fields. A single dirty bit records whether a rebind is pending.
 */
package app.clean.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.batch.clean.jisu.R;

public class ContactFormBinding extends ContactFormBase {
  @Nullable
  public static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  public static final SparseIntArray sViewsWithIds;

  static {
    // Slots follow the order in which ids are put here, not the base-class parameter order.
    // et_content is 1, et_contact 2 and btnSubmit 3. With the root at 0, that gives the size 4
    // used below.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.et_content, 1);
    sViewsWithIds.put(R.id.et_contact, 2);
    sViewsWithIds.put(R.id.btnSubmit, 3);
  }

  // views
  @NonNull
  public final ConstraintLayout mboundView0;

  public ContactFormBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
  }

  public ContactFormBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Reorders the slots to match the base parameters: bindings[3] becomes btnSubmit, [2] becomes
    // etContact and [1] becomes etContent. Swapping the two EditText indices would put each text
    // view in the wrong field. Passing a text field where the Button is expected would fail the
    // cast.
    super(bindingComponent, root, 0
        , (Button) bindings[3]
        , (EditText) bindings[2]
        , (EditText) bindings[1]
        );
    this.mboundView0 = (ConstraintLayout) bindings[0];
    this.mboundView0.setTag(null);
    setRootTag(root);
    // Must run after the fields are set, because it schedules a rebind of this object.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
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
        // Reports every variable id as set, without storing a value or touching the dirty flag.
        boolean variableSet = true;
        return variableSet;
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  public void executeBindings() {
    // Only clears the flag. There are no expressions to evaluate, so a rebind changes no view.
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
