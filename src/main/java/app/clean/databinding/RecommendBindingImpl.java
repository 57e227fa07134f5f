/*
 * Binds the recommendation screen's layout to view references, with no data variables. The static
 * map gives each view that has an id a slot. The constructor resolves the root into those slots
 * and hands them to the base class. Calls follow a dirty-flag cycle: construction calls
 * invalidateAll, which marks the binding dirty and asks for a rebind, and executeBindings then
 * clears the flag without touching any view.
 */
package app.clean.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.batch.clean.jisu.R;
import com.batch.clean.jisu.views.AdvancedRecommendItem;
import com.google.android.material.appbar.AppBarLayout;

public class RecommendBindingImpl extends RecommendBinding {

  @Nullable
  public static final ViewDataBinding.IncludedLayouts includes;
  @Nullable
  public static final SparseIntArray viewsWithIds;

  /**
   * -1 marks every bit dirty until the first executeBindings; hasPendingBindings reports true
   * while this is nonzero.
   */
  public long pendingFlags = -1L;
  @NonNull
  public final ConstraintLayout rootLayout;


  static {
    includes = null;
    // Slot numbers index the array that mapBindings fills; slot 0 is the root, so the eleven ids
    // take slots 1 to 11 and the array size is 12.
    viewsWithIds = new SparseIntArray();
    viewsWithIds.put(R.id.appbar, 1);
    viewsWithIds.put(R.id.toolbar, 2);
    viewsWithIds.put(R.id.tvRecommend, 3);
    viewsWithIds.put(R.id.cardViewRecommend, 4);
    viewsWithIds.put(R.id.recommendEmpty, 5);
    viewsWithIds.put(R.id.recommendDuplicate, 6);
    viewsWithIds.put(R.id.recommendBig, 7);
    viewsWithIds.put(R.id.recommendSearch, 8);
    viewsWithIds.put(R.id.tvHot, 9);
    viewsWithIds.put(R.id.cardHot, 10);
    viewsWithIds.put(R.id.recyclerHotTools, 11);
  }

  public RecommendBindingImpl(
      @Nullable DataBindingComponent bindingComponent, @NonNull View root) {
      this(bindingComponent, root, mapBindings(bindingComponent, root, 12, includes, viewsWithIds));
  }

  public RecommendBindingImpl(
      DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
      // Arguments follow the base constructor's parameter order, not slot order: for example
      // cardHot sits in slot 10 but is the first CardView passed.
      super(bindingComponent, root, 0
          , (AppBarLayout) bindings[1]
          , (CardView) bindings[10]
          , (CardView) bindings[4]
          , (AdvancedRecommendItem) bindings[7]
          , (AdvancedRecommendItem) bindings[6]
          , (AdvancedRecommendItem) bindings[5]
          , (AdvancedRecommendItem) bindings[8]
          , (RecyclerView) bindings[11]
          , (Toolbar) bindings[2]
          , (AppCompatTextView) bindings[9]
          , (AppCompatTextView) bindings[3]
          );
    this.rootLayout = (ConstraintLayout) bindings[0];
    this.rootLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
        if (pendingFlags != 0) {
            return true;
        }
    }
    return false;
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
        pendingFlags = 1L;
    }
    requestRebind();
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    // There are no variables here, so any id and value are accepted without being stored, and true
    // is returned.
    boolean variableSet = true;
      return variableSet;
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }



  @Override
  public void executeBindings() {
    synchronized (this) {
        pendingFlags = 0;
    }
  }
}
