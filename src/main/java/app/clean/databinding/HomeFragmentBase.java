/*
 * Holds typed references to the views of a home screen layout. These are three MultiWaveHeader
 * views with matching value text views, a TextClock, background and icon image views, a status
 * area with a percentage text and image, an ad container, a bubble view and a badge view. The
 * constructor receives the views in a fixed parameter order and stores those that have fields.
 * HomeFragmentBinding is the subclass that supplies them from its bindings array.
 */
package app.clean.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextClock;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.batch.clean.jisu.views.BubbleView;
import com.batch.clean.jisu.views.MultiWaveHeader;

public abstract class HomeFragmentBase extends ViewDataBinding {
  /**
   * Assigned from the parameter bubbleview, which is the view with id bubbleview in slot 3 of
   * HomeFragmentBinding.
   */
  @NonNull
  public final BubbleView bubbleView;

  @NonNull
  public final ConstraintLayout clContent;

  @NonNull
  public final FrameLayout flAdContainer;

  @NonNull
  public final ImageView ivBg;

  @NonNull
  public final ImageView ivFakeBatteryPercent;

  @NonNull
  public final ImageView ivMore;

  @NonNull
  public final ImageView ivNotification;

  @NonNull
  public final AppCompatImageView ivWechat;

  @NonNull
  public final MultiWaveHeader mwhBattery;

  @NonNull
  public final MultiWaveHeader mwhCpu;

  @NonNull
  public final MultiWaveHeader mwhMemory;

  @NonNull
  public final TextClock textClockTime;

  @NonNull
  public final TextView tvBatteryValue;

  @NonNull
  public final TextView tvCpuValue;

  @NonNull
  public final TextView tvFakeBatteryPercent;

  @NonNull
  public final TextView tvMemoryValue;

  @NonNull
  public final View viewFakeStatus;

  /**
   * Filled from the parameter named viewRedPoint, which comes from the viewRedPoint id in slot 11.
   * The field name differs from the id.
   */
  @NonNull
  public final View viewNotificationBadge;

  /**
   * The parameter order must match the casts in HomeFragmentBinding exactly. For example, the
   * three MultiWaveHeader parameters come in the order mwhBattery, mwhCpu, mwhMemory, matching
   * slots 17, 18 and 16. Because all three share a type, reordering them would assign the wrong
   * view with no error.
   */
  public HomeFragmentBase(Object _bindingComponent, View _root, int _localFieldCount,
      BubbleView bubbleview, ConstraintLayout clContent, FrameLayout flAdContainer, ImageView ivBg,
      ImageView ivFakeBatteryPercent, ImageView ivMore, ImageView ivNotification,
      AppCompatImageView ivWechat, LinearLayout llWeather, View mask, MultiWaveHeader mwhBattery,
      MultiWaveHeader mwhCpu, MultiWaveHeader mwhMemory, TextClock textClockDate,
      TextClock textClockTime, TextView tvBatteryText, TextView tvBatteryValue, TextView tvCpuText,
      TextView tvCpuValue, TextView tvFakeBatteryPercent, TextView tvMemoryText,
      TextView tvMemoryValue, TextView tvSlideUnlock, AppCompatTextView tvTemp, View viewFakeStatus,
      View viewRedPoint) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bubbleView = bubbleview;
    this.clContent = clContent;
    this.flAdContainer = flAdContainer;
    this.ivBg = ivBg;
    this.ivFakeBatteryPercent = ivFakeBatteryPercent;
    this.ivMore = ivMore;
    this.ivNotification = ivNotification;
    this.ivWechat = ivWechat;
    this.mwhBattery = mwhBattery;
    this.mwhCpu = mwhCpu;
    this.mwhMemory = mwhMemory;
    this.textClockTime = textClockTime;
    this.tvBatteryValue = tvBatteryValue;
    this.tvCpuValue = tvCpuValue;
    this.tvFakeBatteryPercent = tvFakeBatteryPercent;
    this.tvMemoryValue = tvMemoryValue;
    this.viewFakeStatus = viewFakeStatus;
    this.viewNotificationBadge = viewRedPoint;
  }
}
