/*
 * Binds a splash layout that holds an animation and an ad frame, and keeps them and the root frame
 * as typed fields. mDirtyFlags starts as all ones, invalidateAll resets it to 1 and
 * executeBindings clears it. With no expressions, the flag only tells hasPendingBindings whether a
 * pass is queued.
 */
package app.clean.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.batch.clean.jisu.R;

/**
 * Binds the splash screen (activity_splash): the root is slot 0, the animation slot 1 and the
 * ad container slot 2.
 */
public class BoostProgressBinding extends ViewDataBinding {
  @Nullable
  public static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  public static final SparseIntArray sViewsWithIds;

  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.boostAnimation, 1);
    sViewsWithIds.put(R.id.flRoot, 2);
  }

  @NonNull
  public final LottieAnimationView boostAnimation;

  @NonNull
  public final FrameLayout flRoot;

  @NonNull
  public final FrameLayout mboundView0;

  public BoostProgressBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // Three slots: the root at 0, boostAnimation at 1 and flRoot at 2.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
  }

  public BoostProgressBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    this.boostAnimation = (LottieAnimationView) bindings[1];
    this.flRoot = (FrameLayout) bindings[2];
    this.mboundView0 = (FrameLayout) bindings[0];
    // The root's tag is cleared so that setRootTag can store this binding there.
    this.mboundView0.setTag(null);
    setRootTag(root);
    // Marks the binding dirty and asks for a rebind right after construction.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
            // Written under the same lock that executeBindings and hasPendingBindings take.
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
        return true;
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  public void executeBindings() {
    synchronized(this) {
            // Only the flag is cleared; no view is changed.
            mDirtyFlags = 0;
    }
  }
  // dirty flag
  public  long mDirtyFlags = 0xffffffffffffffffL;
}
