/*
 * Base binding for a layout with a content frame. FrameContainerBinding builds it and supplies the
 * frame from slot 1 of its bindings array.
 */
package app.clean.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.databinding.ViewDataBinding;

public abstract class FrameContainerBase extends ViewDataBinding {
  public FrameContainerBase(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout flContent) {
    super(_bindingComponent, _root, _localFieldCount);
  }
}
