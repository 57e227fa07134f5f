/*
 * Holds typed references to a deleting animation view and a message text view for one layout, and
 * builds that binding from the layout resource. AlvaVelDeleteBinding is the subclass that fills
 * the two fields from its bindings array.
 */
package app.clean.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.batch.clean.jisu.R;

public abstract class AlvaVelDeleteBase extends ViewDataBinding {
  @NonNull
  public final LottieAnimationView deletingAnimation;

  @NonNull
  public final TextView tvMessage;

  public AlvaVelDeleteBase(Object _bindingComponent, View _root, int _localFieldCount,
      LottieAnimationView deletingAnimation, TextView tvMessage) {
    super(_bindingComponent, _root, _localFieldCount);
    this.deletingAnimation = deletingAnimation;
    this.tvMessage = tvMessage;
  }

  @NonNull
  public static AlvaVelDeleteBase inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Passes the default binding component on to the four-argument overload, so both overloads end
    // in the same inflateInternal call.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static AlvaVelDeleteBase inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates R.layout.similar_photo_delete_fragment into root, attaching it only
    // when attachToRoot is true, and returns the binding for the new view tree.
    return ViewDataBinding.<AlvaVelDeleteBase>inflateInternal(inflater, R.layout.similar_photo_delete_fragment, root, attachToRoot, component);
  }
}
