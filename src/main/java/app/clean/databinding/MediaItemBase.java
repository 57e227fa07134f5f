/*
 * Base binding for a media list item with an image, a selection image and a size text.
 * MediaItemBinding passes these from slots 1, 3 and 2 of its bindings array.
 */
package app.clean.databinding;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

public abstract class MediaItemBase extends ViewDataBinding {
  public MediaItemBase(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatImageView ivMedia, AppCompatImageView ivSelect, AppCompatTextView tvSize) {
    super(_bindingComponent, _root, _localFieldCount);
  }
}
