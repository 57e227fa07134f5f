/*
 * Binds the search bar layout to its auto-complete field, action image and two linear layouts,
 * with no data variables. Construction resolves the four slots from the root, tags the root with
 * this binding and marks it dirty; executeBindings only clears that mark.
 */
package app.clean.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.batch.clean.jisu.R;

public class SearchBarBinding extends SearchBinding {

  @Nullable
  public static final ViewDataBinding.IncludedLayouts includes;
  @Nullable
  public static final SparseIntArray viewsWithIds;

  public long pendingFlags = -1L;


  static {
    includes = null;
    // Slot 0 is the root and the three ids fill slots 1 to 3, so mapBindings is asked for 4.
    viewsWithIds = new SparseIntArray();
    viewsWithIds.put(R.id.ll_search, 1);
    viewsWithIds.put(R.id.autoTvUrl, 2);
    viewsWithIds.put(R.id.imgAction, 3);
  }

  public SearchBarBinding(
      @Nullable DataBindingComponent bindingComponent, @NonNull View root) {
      this(bindingComponent, root, mapBindings(bindingComponent, root, 4, includes, viewsWithIds));
  }

  public SearchBarBinding(
      DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
      // bindings[0], the root, is passed as the last LinearLayout; the other views follow the
      // superclass's parameter order rather than slot order.
      super(bindingComponent, root, 0
          , (AutoCompleteTextView) bindings[2]
          , (ImageView) bindings[3]
          , (LinearLayout) bindings[1]
          , (LinearLayout) bindings[0]
          );
    this.searchContainer.setTag(null);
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
    // With no variables to set, every call reports success and stores nothing.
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
