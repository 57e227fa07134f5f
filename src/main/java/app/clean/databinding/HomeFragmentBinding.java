/*
 * Binds the home screen layout, whose root is a ConstraintLayout, with no variables and no
 * observed data. The static block numbers 26 view ids, and mapBindings collects those views plus
 * the root into a 27-slot array. The second constructor casts each slot to the type the base
 * constructor expects, in the base's parameter order rather than slot order. A one-bit dirty flag
 * only records that a rebind is pending; executeBindings clears it and updates no view.
 */
package app.clean.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextClock;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.batch.clean.jisu.R;
import com.batch.clean.jisu.views.BubbleView;
import com.batch.clean.jisu.views.MultiWaveHeader;

public class HomeFragmentBinding extends HomeFragmentBase {
  @Nullable
  public static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  public static final SparseIntArray sViewsWithIds;

  static {
    // Slot numbers follow this list, from ivBg at 1 to tvSlideUnlock at 26. A new id needs the
    // next free slot, a larger size in mapBindings and a matching cast in the constructor.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.ivBg, 1);
    sViewsWithIds.put(R.id.mask, 2);
    sViewsWithIds.put(R.id.bubbleview, 3);
    sViewsWithIds.put(R.id.clContent, 4);
    sViewsWithIds.put(R.id.viewFakeStatus, 5);
    sViewsWithIds.put(R.id.tvFakeBatteryPercent, 6);
    sViewsWithIds.put(R.id.ivFakeBatteryPercent, 7);
    sViewsWithIds.put(R.id.ivMore, 8);
    sViewsWithIds.put(R.id.ivNotification, 9);
    sViewsWithIds.put(R.id.ivWechat, 10);
    sViewsWithIds.put(R.id.viewRedPoint, 11);
    sViewsWithIds.put(R.id.llWeather, 12);
    sViewsWithIds.put(R.id.tvTemp, 13);
    sViewsWithIds.put(R.id.textClockTime, 14);
    sViewsWithIds.put(R.id.textClockDate, 15);
    sViewsWithIds.put(R.id.mwhMemory, 16);
    sViewsWithIds.put(R.id.mwhBattery, 17);
    sViewsWithIds.put(R.id.mwhCpu, 18);
    sViewsWithIds.put(R.id.tvMemoryValue, 19);
    sViewsWithIds.put(R.id.tvBatteryValue, 20);
    sViewsWithIds.put(R.id.tvCpuValue, 21);
    sViewsWithIds.put(R.id.tvMemoryText, 22);
    sViewsWithIds.put(R.id.tvBatteryText, 23);
    sViewsWithIds.put(R.id.tvCpuText, 24);
    sViewsWithIds.put(R.id.flAdContainer, 25);
    sViewsWithIds.put(R.id.tvSlideUnlock, 26);
  }

  // views
  @NonNull
  public final ConstraintLayout mboundView0;

  public HomeFragmentBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // 27 is the 26 numbered ids plus the root at slot 0. The size must cover the highest slot,
    // which is 26.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 27, sIncludes, sViewsWithIds));
  }

  public HomeFragmentBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The local field count is 0 because nothing is observed. The casts follow the base parameter
    // list, not slot order. For example, bindings[25] (flAdContainer) comes third and bindings[1]
    // (ivBg) fourth, and the two TextClocks are passed as slot 15 then slot 14.
    super(bindingComponent, root, 0
        , (BubbleView) bindings[3]
        , (ConstraintLayout) bindings[4]
        , (FrameLayout) bindings[25]
        , (ImageView) bindings[1]
        , (ImageView) bindings[7]
        , (ImageView) bindings[8]
        , (ImageView) bindings[9]
        , (AppCompatImageView) bindings[10]
        , (LinearLayout) bindings[12]
        , (View) bindings[2]
        , (MultiWaveHeader) bindings[17]
        , (MultiWaveHeader) bindings[18]
        , (MultiWaveHeader) bindings[16]
        , (TextClock) bindings[15]
        , (TextClock) bindings[14]
        , (TextView) bindings[23]
        , (TextView) bindings[20]
        , (TextView) bindings[24]
        , (TextView) bindings[21]
        , (TextView) bindings[6]
        , (TextView) bindings[22]
        , (TextView) bindings[19]
        , (TextView) bindings[26]
        , (AppCompatTextView) bindings[13]
        , (View) bindings[5]
        , (View) bindings[11]
        );
    // Slot 0 holds the root. Clearing its tag and calling setRootTag lets the binding be retrieved
    // from the root view later.
    this.mboundView0 = (ConstraintLayout) bindings[0];
    this.mboundView0.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
            mDirtyFlags = 0x1L;
    }
    // Schedules executeBindings. Since that method only clears mDirtyFlags, the effect is to mark
    // the binding as up to date.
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
        // Every variable id is reported as set, and the value is dropped.
        boolean variableSet = true;
        return variableSet;
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Never requests a rebind, because the base was given a local field count of 0 and no
    // observable is registered.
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
