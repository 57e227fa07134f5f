/*
 * Plays an animated battery scan while BatteryStatusViewModel loads, then tells the host whether
 * apps were found. onActivityCreated subscribes to the view model's battery list and starts a new
 * load only when ActionThrottle reports the two-minute interval as expired. It then sends message
 * 8 to the handler. Each pulse plays an upward line sweep, chained to a downward one, with
 * staggered bubbles, and the next pulse is scheduled 4 s later. Pulses stop when a result has
 * arrived, which leads to onAppsFound. When no new load was started, they stop after the first
 * pulse with a no-apps result via onFinished.
 */
package app.clean.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.interpolator.view.animation.FastOutSlowInInterpolator;
import androidx.lifecycle.ViewModelProviders;

import app.clean.power.model.PowerUsageItem;
import app.util.ActionThrottle;
import app.util.DimenUtil;
import app.melvimex.AppContextHolder;

import com.batch.clean.jisu.R;
import com.batch.clean.jisu.util.WeakHandler;

import java.util.List;

public class BatterySaverScanFragment extends BaseFragment {

  private ImageView firstBubble;

  private ImageView secondBubble;

  private ImageView thirdBubble;

  private ImageView forthBubble;

  /**
   * Its height, plus the tail height, sets how far each line sweep travels.
   */
  private View scanLayout;

  private View fromBottomToTopWhiteLine;

  private ImageView fromBottomToTopTail;

  private View fromTopToBottomWhiteLine;

  private ImageView fromTopToBottomTail;

  /**
   * Obtained in onActivityCreated; handleMessage relies on it being set before the first message
   * arrives.
   */
  private BatteryStatusViewModel viewModel;
  private BatterySaverListener callback;
  /**
   * Counts the pulses started so far; with no new load, the second message sees 1 and ends the
   * screen.
   */
  private int pulseCount = 0;
  /**
   * Pulse messages, bubble runnables and the stop checks all go through this one handler, so
   * clearing it cancels every pending step at once.
   */
  private WeakHandler handler = new WeakHandler(new Handler.Callback() {
    @Override public boolean handleMessage(Message msg) {
      // message 8 drives one scan pulse; it reschedules itself until the scan is done
      if (msg.what != 8) {
        return true;
      }
      // Checked first, so a delivered result wins even when no new load was started. It is only
      // read on each 4 s tick, so the host hears of a result up to one pulse after it arrives.
      if (scanFinished) {
        handler.removeCallbacksAndMessages(null);
        viewModel.reportSelected();
        if (callback != null) {
          callback.onAppsFound();
        }
        return true;
      }
      // With no new load, the first message plays one pulse and raises pulseCount to 1; unless a
      // result has come in, the message 4 s later ends the screen here.
      if (!needsScan && pulseCount == 1) {
        handler.removeCallbacksAndMessages(null);
        if (callback != null) {
          callback.onFinished(R.string.general_result_battery_no_apps_drained_tips);
        }
        return true;
      }
      pulseCount++;
      startUpwardAnimation();
      // The 4000 ms delay equals the 2000 ms upward sweep plus the 2000 ms downward sweep, so
      // pulses follow each other without a gap.
      handler.sendEmptyMessageDelayed(8, 4000);
      return false;
    }
  });

  /**
   * Set in onActivityCreated; false means the throttle interval had not expired and no load was
   * started.
   */
  private boolean needsScan = true;
  /**
   * Set by onScanResult when the view model delivers a list, and read only at each pulse.
   */
  private boolean scanFinished = false;
  @Override public String getPageName() {
    return "BatterySaverScanFragment";
  }

  public static BatterySaverScanFragment newInstance() {
    Bundle args = new Bundle();
    BatterySaverScanFragment fragment = new BatterySaverScanFragment();
    fragment.setArguments(args);
    return fragment;
  }

  @Override public void onAttach(@NonNull Context context) {
    super.onAttach(context);
    callback = (BatterySaverListener) context;
  }

  @Nullable @Override
  public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState) {
    return inflater.inflate(R.layout.fragment_battery_saver_scan, container, false);
  }

  @Override public void onDestroyView() {
    super.onDestroyView();
    // Drops pending pulse messages and bubble runnables so that none of them touches the views
    // after they are gone.
    handler.removeCallbacksAndMessages(null);
  }

  @Override public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    bindViews(view);
  }

  private void bindViews(View view) {
    firstBubble = view.findViewById(R.id.first_bubble);
    secondBubble = view.findViewById(R.id.second_bubble);
    thirdBubble = view.findViewById(R.id.third_bubble);
    forthBubble = view.findViewById(R.id.forth_bubble);

    scanLayout = view.findViewById(R.id.scan_layout);
    fromBottomToTopWhiteLine = view.findViewById(R.id.from_bottom_to_top_white_line);
    fromBottomToTopTail = view.findViewById(R.id.from_bottom_to_top_tail);
    fromTopToBottomWhiteLine = view.findViewById(R.id.from_top_to_bottom_white_line);
    fromTopToBottomTail = view.findViewById(R.id.from_top_to_bottom_tail);
  }

  private void startUpwardAnimation() {
    // Moves the line and its tail up by the layout height plus the tail height over 2 s; for
    // example, 600 px + 80 px gives a target of -680 px.
    ValueAnimator valueAnimator =
        ValueAnimator.ofFloat(0, -(scanLayout.getHeight() + fromBottomToTopTail.getHeight()));
    valueAnimator
        .setDuration(2000)
        .setInterpolator(new FastOutSlowInInterpolator());
    valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
      @Override public void onAnimationUpdate(ValueAnimator animation) {
        fromBottomToTopWhiteLine.setTranslationY((Float) animation.getAnimatedValue());
        fromBottomToTopTail.setTranslationY((Float) animation.getAnimatedValue());
      }
    });
    valueAnimator.addListener(new AnimatorListenerAdapter() {
      @Override public void onAnimationEnd(Animator animation) {
        fromBottomToTopWhiteLine.setVisibility(View.INVISIBLE);
        fromBottomToTopTail.setVisibility(View.INVISIBLE);

        // The downward sweep is chained to the end of the upward one rather than scheduled by
        // time, and only while the view is still there.
        if (getView() != null) {
          startDownwardAnimation();
        }
      }

      @Override public void onAnimationStart(Animator animation) {
        fromBottomToTopWhiteLine.setVisibility(View.VISIBLE);
        fromBottomToTopTail.setVisibility(View.VISIBLE);
      }
    });
    valueAnimator.start();

    // The bubbles start 500 ms after the sweep. The nested delays are measured from this runnable,
    // so the first bubble starts at 500 ms, the third at 600, the fourth at 630 and the second at
    // 650.
    handler.postDelayed(new Runnable() {
      @Override public void run() {
        ObjectAnimator alphaAnimator1 =
            ObjectAnimator.ofFloat(firstBubble, View.ALPHA.getName(), 0, 0.8f);
        // Reversing with one repeat fades from 0 to 0.8 and back to 0 in 2 × 240 ms, which matches
        // the 480 ms move.
        alphaAnimator1.setRepeatMode(ValueAnimator.REVERSE);
        alphaAnimator1.setRepeatCount(1);
        alphaAnimator1.setDuration(240);
        alphaAnimator1.start();
        // The first bubble rises 30 dp from its layout position while it fades in and out.
        ObjectAnimator.ofFloat(firstBubble, View.TRANSLATION_Y.getName(), 0,
            -DimenUtil.dpToPx(30, AppContextHolder.getContext())).setDuration(480).start();

        handler.postDelayed(new Runnable() {
          @Override public void run() {
            ObjectAnimator alphaAnimator2 =
                ObjectAnimator.ofFloat(secondBubble, View.ALPHA.getName(), 0, 0.4f);
            alphaAnimator2.setRepeatMode(ValueAnimator.REVERSE);
            alphaAnimator2.setRepeatCount(1);
            alphaAnimator2.setDuration(240).start();
            ObjectAnimator.ofFloat(secondBubble, View.TRANSLATION_Y.getName(),
                DimenUtil.dpToPx(20, AppContextHolder.getContext()),
                -DimenUtil.dpToPx(10, AppContextHolder.getContext())).setDuration(480).start();
          }
        }, 150);

        handler.postDelayed(new Runnable() {
          @Override public void run() {
            ObjectAnimator alphaAnimator3 =
                ObjectAnimator.ofFloat(thirdBubble, View.ALPHA.getName(), 0, 0.6f);
            alphaAnimator3.setRepeatMode(ValueAnimator.REVERSE);
            alphaAnimator3.setRepeatCount(1);
            alphaAnimator3.setDuration(240).start();
            ObjectAnimator.ofFloat(thirdBubble, View.TRANSLATION_Y.getName(),
                DimenUtil.dpToPx(43, AppContextHolder.getContext()),
                DimenUtil.dpToPx(16, AppContextHolder.getContext())).setDuration(480).start();
          }
        }, 100);

        handler.postDelayed(new Runnable() {
          @Override public void run() {
            ObjectAnimator alphaAnimator4 =
                ObjectAnimator.ofFloat(forthBubble, View.ALPHA.getName(), 0, 0.4f);
            alphaAnimator4.setRepeatMode(ValueAnimator.REVERSE);
            alphaAnimator4.setRepeatCount(1);
            alphaAnimator4.setDuration(240).start();
            ObjectAnimator.ofFloat(forthBubble, View.TRANSLATION_Y.getName(),
                DimenUtil.dpToPx(27, AppContextHolder.getContext()),
                DimenUtil.dpToPx(1, AppContextHolder.getContext())).setDuration(480).start();
          }
        }, 130);
      }
    }, 500);
  }

  /**
   * Mirrors the upward sweep: the second line and its tail travel down by the same distance, and
   * each bubble moves by its own offsets. Nothing is chained after it; the next pulse comes from
   * the handler's delayed message.
   */
  public void startDownwardAnimation() {
    ValueAnimator valueAnimator =
        ValueAnimator.ofFloat(0, scanLayout.getHeight() + fromTopToBottomTail.getHeight());
    valueAnimator.setDuration(2000)
        .setInterpolator(new FastOutSlowInInterpolator());
    valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
      @Override public void onAnimationUpdate(ValueAnimator animation) {
        fromTopToBottomWhiteLine.setTranslationY((Float) animation.getAnimatedValue());
        fromTopToBottomTail.setTranslationY((Float) animation.getAnimatedValue());
      }
    });
    valueAnimator.addListener(new AnimatorListenerAdapter() {
      @Override public void onAnimationEnd(Animator animation) {
        fromTopToBottomWhiteLine.setVisibility(View.INVISIBLE);
        fromTopToBottomTail.setVisibility(View.INVISIBLE);
      }

      @Override public void onAnimationStart(Animator animation) {
        fromTopToBottomWhiteLine.setVisibility(View.VISIBLE);
        fromTopToBottomTail.setVisibility(View.VISIBLE);
      }
    });
    valueAnimator.start();
    // Uses the same staggering as the upward pulse: the first bubble at 500 ms, then the third,
    // fourth and second 100, 130 and 150 ms after it.
    handler.postDelayed(new Runnable() {
      @Override public void run() {
        ObjectAnimator alphaAnimator1 =
            ObjectAnimator.ofFloat(firstBubble, View.ALPHA.getName(), 0, 0.8f);
        alphaAnimator1.setRepeatMode(ValueAnimator.REVERSE);
        alphaAnimator1.setRepeatCount(1);
        alphaAnimator1.setDuration(240);
        alphaAnimator1.start();
        ObjectAnimator.ofFloat(firstBubble, View.TRANSLATION_Y.getName(),
            -DimenUtil.dpToPx(28, AppContextHolder.getContext()),
                DimenUtil.dpToPx(6, AppContextHolder.getContext())).setDuration(480).start();
        handler.postDelayed(new Runnable() {
          @Override public void run() {
            ObjectAnimator alphaAnimator2 =
                ObjectAnimator.ofFloat(secondBubble, View.ALPHA.getName(), 0, 0.4f);
            alphaAnimator2.setRepeatMode(ValueAnimator.REVERSE);
            alphaAnimator2.setRepeatCount(1);
            alphaAnimator2.setDuration(240).start();
            ObjectAnimator.ofFloat(secondBubble, View.TRANSLATION_Y.getName(),
                -DimenUtil.dpToPx(30, AppContextHolder.getContext()),
                -DimenUtil.dpToPx(4, AppContextHolder.getContext())).setDuration(480).start();
          }
        }, 150);

        handler.postDelayed(new Runnable() {
          @Override public void run() {
            ObjectAnimator alphaAnimator3 =
                ObjectAnimator.ofFloat(thirdBubble, View.ALPHA.getName(), 0, 0.6f);
            alphaAnimator3.setRepeatMode(ValueAnimator.REVERSE);
            alphaAnimator3.setRepeatCount(1);
            alphaAnimator3.setDuration(240).start();
            ObjectAnimator.ofFloat(thirdBubble, View.TRANSLATION_Y.getName(),
                -DimenUtil.dpToPx(59, AppContextHolder.getContext()),
                -DimenUtil.dpToPx(24, AppContextHolder.getContext())).setDuration(480).start();
          }
        }, 100);

        handler.postDelayed(new Runnable() {
          @Override public void run() {
            ObjectAnimator alphaAnimator4 =
                ObjectAnimator.ofFloat(forthBubble, View.ALPHA.getName(), 0, 0.4f);
            alphaAnimator4.setRepeatMode(ValueAnimator.REVERSE);
            alphaAnimator4.setRepeatCount(1);
            alphaAnimator4.setDuration(240).start();
            ObjectAnimator.ofFloat(forthBubble, View.TRANSLATION_Y.getName(),
                -DimenUtil.dpToPx(33, AppContextHolder.getContext()),
                -DimenUtil.dpToPx(6, AppContextHolder.getContext())).setDuration(480).start();
          }
        }, 130);
      }
    }, 500);
  }

  private void observeScanResult() {

    // The fragment is the lifecycle owner, so results are delivered only while it is at least
    // started, and the observer is dropped when it is destroyed.
    viewModel.getBatteryItems().observe(this, this::onScanResult);
  }

  /**
   * The list is not read. Any delivery, even an empty list, marks the scan as finished, and the
   * next pulse then calls reportSelected and onAppsFound.
   */
  private void onScanResult(List<PowerUsageItem> items) {
    scanFinished = true;
  }

  @Override public void onActivityCreated(@Nullable Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    // If the fragment is no longer added, all setup is skipped and no pulse is ever started.
    if (isAdded()) {
      viewModel = ViewModelProviders.of(this).get(BatteryStatusViewModel.class);
      observeScanResult();
      // 2 * 60000 ms is 120000 ms, which is two minutes. A new load starts only when that interval
      // has expired; otherwise needsScan is false and the screen ends after one pulse.
      if (ActionThrottle.isIntervalExpired("last_battery_scan_time", 2 * 60000)) {
        viewModel.loadBatteryStatus();
        // The time is recorded right after the load call, so a second entry within two minutes
        // takes the short path even if this load has not finished.
        ActionThrottle.recordTimestamp("last_battery_scan_time");
        needsScan = true;
      } else {
        needsScan = false;
      }
      // Sent with no delay, so the first pulse starts right away; every later pulse is scheduled
      // by handleMessage.
      handler.sendEmptyMessage(8);
    }
  }
}
