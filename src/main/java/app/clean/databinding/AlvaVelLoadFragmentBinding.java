/*
 * Wraps an inflated similar-photo loading screen so callers reach its fourteen views as typed
 * fields. The static id table gives each view its slot in the array that mapBindings fills. The
 * three-argument constructor then casts each slot to its field, so a table entry and its cast must
 * agree on the number. The binding has no variables and no observables, so its rebind hooks do
 * nothing and report nothing pending.
 */
package app.clean.databinding;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.batch.clean.jisu.R;
import com.google.android.material.appbar.CollapsingToolbarLayout;

/**
 * Binds similar_photo_load_fragment: the root is slot 0, the views slots 1 to 14. No variables.
 */
public class AlvaVelLoadFragmentBinding extends ViewDataBinding {
  /**
   * Maps a view id to its slot in the bindings array. Slot 0 is kept for the root, which
   * mapBindings fills without an entry here.
   */
  @Nullable
  public static final SparseIntArray sViewsWithIds;

  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.toolbarLayout, 1);
    sViewsWithIds.put(R.id.tvSizeTotal, 2);
    sViewsWithIds.put(R.id.tvSizeUnit, 3);
    sViewsWithIds.put(R.id.tvFilePathOrTotalFound, 4);
    sViewsWithIds.put(R.id.pbLoadProgress, 5);
    sViewsWithIds.put(R.id.tvLoadKeepTheBest, 6);
    sViewsWithIds.put(R.id.ivKeepBest, 7);
    sViewsWithIds.put(R.id.rvAlvaVel, 8);
    sViewsWithIds.put(R.id.svEmpty, 9);
    sViewsWithIds.put(R.id.llAdContainer, 10);
    sViewsWithIds.put(R.id.tvEmptyAction, 11);
    sViewsWithIds.put(R.id.pbAlvaVel, 12);
    sViewsWithIds.put(R.id.llDelete, 13);
    sViewsWithIds.put(R.id.btnDelete, 14);
  }

  @NonNull
  public final CollapsingToolbarLayout toolbarLayout;
  @NonNull
  public final TextView tvSizeTotal;
  @NonNull
  public final TextView tvSizeUnit;
  @NonNull
  public final TextView tvFilePathOrTotalFound;
  @NonNull
  public final ProgressBar pbLoadProgress;
  @NonNull
  public final TextView tvLoadKeepTheBest;
  @NonNull
  public final ImageView ivKeepBest;
  @NonNull
  public final RecyclerView rvAlvaVel;
  @NonNull
  public final NestedScrollView svEmpty;
  @NonNull
  public final LinearLayout llAdContainer;
  @NonNull
  public final TextView tvEmptyAction;
  @NonNull
  public final ProgressBar pbAlvaVel;
  @NonNull
  public final LinearLayout llDelete;
  @NonNull
  public final Button btnDelete;

  public AlvaVelLoadFragmentBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // The array has 15 slots: the root at 0 plus the 14 ids in the table. A smaller size would
    // leave the higher slots out of the array.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 15, null, sViewsWithIds));
  }

  public AlvaVelLoadFragmentBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Zero local fields, since nothing is observed.
    super(bindingComponent, root, 0);
    this.toolbarLayout = (CollapsingToolbarLayout) bindings[1];
    this.tvSizeTotal = (TextView) bindings[2];
    this.tvSizeUnit = (TextView) bindings[3];
    this.tvFilePathOrTotalFound = (TextView) bindings[4];
    this.pbLoadProgress = (ProgressBar) bindings[5];
    this.tvLoadKeepTheBest = (TextView) bindings[6];
    this.ivKeepBest = (ImageView) bindings[7];
    this.rvAlvaVel = (RecyclerView) bindings[8];
    this.svEmpty = (NestedScrollView) bindings[9];
    this.llAdContainer = (LinearLayout) bindings[10];
    this.tvEmptyAction = (TextView) bindings[11];
    this.pbAlvaVel = (ProgressBar) bindings[12];
    this.llDelete = (LinearLayout) bindings[13];
    this.btnDelete = (Button) bindings[14];
    ((View) bindings[0]).setTag(null);
    setRootTag(root);
  }

  @NonNull
  public static AlvaVelLoadFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Goes through DataBindingUtil, which inflates the layout and builds the binding registered
    // for it. When attachToRoot is false, root only supplies layout params.
    return DataBindingUtil.inflate(inflater, R.layout.similar_photo_load_fragment, root, attachToRoot);
  }

  @Override
  public void invalidateAll() {
  }

  @Override
  public boolean hasPendingBindings() {
    // Nothing is ever queued, so this stays false.
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    // Returns true for any id, so a caller setting a variable is told it was accepted even though
    // nothing is stored.
    return true;
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  public void executeBindings() {
  }
}
