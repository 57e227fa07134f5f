/*
 * Holds the views of activity_disk that mapBindings finds: the root layout in slot 0 and the four
 * views with ids in slots 1 to 4, as listed in sViewsWithIds. With no variables or expressions,
 * setVariable accepts any id, onFieldChange ignores every change, and executeBindings only clears
 * mDirtyFlags. invalidateAll sets the single flag bit and requests a rebind, so hasPendingBindings
 * stays true until that pass runs.
 */
package app.clean.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.batch.clean.jisu.R;

/**
 * Binds activity_disk: the root is slot 0, the toolbar, ad container and two buttons slots 1 to 4.
 * No variables.
 */
public class ActivityDiskBinding extends ViewDataBinding {
  @Nullable
  public static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  public static final SparseIntArray sViewsWithIds;

  static {
    sViewsWithIds = new SparseIntArray();
    // Each number is the slot the second constructor casts from, so a change here must match the
    // cast there.
    sViewsWithIds.put(R.id.toolbar, 1);
    sViewsWithIds.put(R.id.adContainer, 2);
    sViewsWithIds.put(R.id.backButton, 3);
    sViewsWithIds.put(R.id.cleanButton, 4);
  }

  @NonNull
  public final LinearLayout mboundView0;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final FrameLayout adContainer;

  @NonNull
  public final Button backButton;

  @NonNull
  public final Button cleanButton;

  public ActivityDiskBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // 5 is the size of the bindings array: the root plus the four views with ids.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
  }

  public ActivityDiskBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // 0 observable fields are watched, since the layout binds nothing.
    super(bindingComponent, root, 0);
    this.toolbar = (Toolbar) bindings[1];
    this.adContainer = (FrameLayout) bindings[2];
    this.backButton = (Button) bindings[3];
    this.cleanButton = (Button) bindings[4];
    this.mboundView0 = (LinearLayout) bindings[0];
    this.mboundView0.setTag(null);
    setRootTag(root);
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
            return mDirtyFlags != 0;
    }
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
        return true;
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  public void executeBindings() {
    synchronized(this) {
            // No expressions, so the pass only clears the flags.
            mDirtyFlags = 0;
    }
  }

  /**
   * Starts with every bit set, so the binding counts as pending before invalidateAll narrows it to
   * 1.
   */
  public  long mDirtyFlags = 0xffffffffffffffffL;
}
