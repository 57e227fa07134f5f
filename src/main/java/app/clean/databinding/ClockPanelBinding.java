/*
 * Binds a lock-screen news layout. It passes the panel, clock, texts, spacer, divider and content
 * frame to the base class and keeps the root frame here. There are no variables or observables, so
 * mDirtyFlags only records a queued pass: all ones at creation, 1 after invalidateAll and 0 after
 * executeBindings.
 */
package app.clean.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextClock;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.batch.clean.jisu.R;

/**
 * Binds activity_news_lock. The root is slot 0 and seven views found by id fill slots 1 to 7.
 * There are no includes and no variables.
 */
public class ClockPanelBinding extends ClockPanelBase {
  /**
   * Null because the layout includes no other layout.
   */
  @Nullable
  public static final ViewDataBinding.IncludedLayouts sIncludes = null;

  /**
   * Maps ids to slots 1 to 7, and the constructor's casts use the same numbers.
   */
  @Nullable
  public static final SparseIntArray sViewsWithIds;

  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.clPanel, 1);
    sViewsWithIds.put(R.id.clockView, 2);
    sViewsWithIds.put(R.id.tvTitle, 3);
    sViewsWithIds.put(R.id.tvSubtitle, 4);
    sViewsWithIds.put(R.id.viewSpacer, 5);
    sViewsWithIds.put(R.id.viewDivider, 6);
    sViewsWithIds.put(R.id.flContent, 7);
  }

  // views
  @NonNull
  public final FrameLayout mboundView0;

  public ClockPanelBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // Eight slots: the root and seven views.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
  }

  /**
   * For example, slot 7 (flContent) is passed second, right after slot 1 (clPanel).
   */
  public ClockPanelBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Arguments in the base class's order: clPanel, flContent, clockView, tvSubtitle, tvTitle,
    // viewDivider, viewSpacer.
    super(bindingComponent, root, 0
        , (ConstraintLayout) bindings[1]
        , (FrameLayout) bindings[7]
        , (TextClock) bindings[2]
        , (TextView) bindings[4]
        , (TextView) bindings[3]
        , (View) bindings[6]
        , (View) bindings[5]
        );
    this.mboundView0 = (FrameLayout) bindings[0];
    // The root's tag is cleared so that setRootTag can put this binding on it.
    this.mboundView0.setTag(null);
    setRootTag(root);
    // Queues a first pass, even though that pass only clears the flag.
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
        // Reports success for any id, though there is nothing to store.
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
   * All ones at construction, so hasPendingBindings returns true before the first pass.
   */
  public  long mDirtyFlags = 0xffffffffffffffffL;
}
