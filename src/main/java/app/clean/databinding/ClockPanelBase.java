/*
 * Base for a panel layout binding that exposes a root constraint layout, a content frame, a clock,
 * a title text and a divider as final fields, each set once in the constructor.
 */
package app.clean.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextClock;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

public abstract class ClockPanelBase extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout clPanel;

  @NonNull
  public final FrameLayout flContent;

  @NonNull
  public final TextClock clockView;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final View viewDivider;

  /**
   * The five fields take the same-named parameters. The parameter order must match the order in
   * which a subclass passes its views, or a view lands in the wrong field or fails the cast.
   */
  public ClockPanelBase(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout clPanel, FrameLayout flContent, TextClock clockView, TextView tvSubtitle,
      TextView tvTitle, View viewDivider, View viewSpacer) {
    super(_bindingComponent, _root, _localFieldCount);
    this.clPanel = clPanel;
    this.flContent = flContent;
    this.clockView = clockView;
    this.tvTitle = tvTitle;
    this.viewDivider = viewDivider;
  }
}
