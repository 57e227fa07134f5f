/*
 * Plays a repeating scan animation while the shared PridaToViewModel loads the junk categories,
 * then tells the host activity how to continue. onActivityCreated attaches observers for the
 * category list and the load error, starts loading, and sends message 9 to the handler at once.
 * Each message 9 either runs one more animation cycle and schedules the next message 4000 ms
 * later, or, once at least one cycle has run and the result is known, stops and calls onFinished
 * when there is nothing to clean and onStarted otherwise. A cycle is an upward sweep of one line,
 * then a downward sweep of another, with four bubbles fading and drifting alongside.
 */
package app.ui.whatsapp.duplicate;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.interpolator.view.animation.FastOutSlowInInterpolator;
import androidx.lifecycle.ViewModelProviders;

import app.clean.ui.BaseFragment;
import app.melvimex.AppContextHolder;
import app.util.DimenUtil;

import com.android.common.whatsappclean.bean.WhatsAppJunkCategory;
import com.batch.clean.jisu.R;
import com.batch.clean.jisu.util.WeakHandler;

import java.util.List;

public class PridaToScanProgressFragment extends BaseFragment {
  public static final String TAG = PridaToScanProgressFragment.class.getSimpleName();
  private ImageView firstBubble;
  private ImageView secondBubble;
  private ImageView thirdBubble;
  private ImageView fourthBubble;
  private View scanLayout;
  private View bottomToTopLine;
  private ImageView bottomToTopTail;
  private View topToBottomLine;
  private ImageView topToBottomTail;

  private PridaToViewModel viewModel;
  /**
   * The host activity, cast in onAttach; it receives the single onFinished or onStarted call that
   * ends the scan.
   */
  private DeleteActionListener callback;
  /**
   * Null while the scan result is unknown, true for no bytes to clean or a load failure, false
   * when the categories hold some data.
   */
  private Boolean nothingToClean = null;
  /**
   * Counts the animation cycles started, so at least one full cycle plays before the scan can end.
   */
  private int pollCount = 0;

  private void onJunkListChanged(List<WhatsAppJunkCategory> categories) {
    Activity activity = getActivity();
    // A null or empty list leaves nothingToClean unchanged, so polling continues.
    if (categories == null || activity == null || categories.isEmpty()) {
      return;
    }
    long totalSize = 0;
    // Sizes of 0 and 2048 bytes add to 2048, so nothingToClean becomes false; categories that all
    // report 0 make it true.
    for (WhatsAppJunkCategory category : categories) {
      totalSize += category.getSize();
    }
    nothingToClean = totalSize <= 0;
  }

  /**
   * Only an actual failure marks the result, which then ends polling through onFinished; false or
   * null leaves the flag as it is.
   */
  private void onLoadError(Boolean failed) {
    if (failed != null && failed) {
      nothingToClean = true;
    }
  }

  public PridaToScanProgressFragment() {
    // Required empty public constructor
  }

  public static PridaToScanProgressFragment newInstance() {
    Bundle args = new Bundle();
    PridaToScanProgressFragment fragment = new PridaToScanProgressFragment();
    fragment.setArguments(args);
    return fragment;
  }

  /**
   * Message 9 is the poll loop: returning false for a scheduled cycle and true when done is the
   * callback's answer for that message.
   */
  private WeakHandler handler = new WeakHandler(new Handler.Callback() {
    @Override public boolean handleMessage(Message msg) {
      // 9 drives one scan animation cycle
      if (msg.what != 9) {
        return true;
      }
      boolean scanFinished = false;
      if (pollCount > 0 && nothingToClean != null) {
        // at least one cycle has run and the scan result is known
        scanFinished = true;
      }
      // If the result arrives during the first cycle, the message at 0 ms plays a cycle and sets
      // pollCount to 1, and the message at 4000 ms finds the result and ends the scan.
      if (!scanFinished) {
        pollCount++;
        startScanAnimation();
        // 4000 ms matches the 2000 ms upward sweep plus the 2000 ms downward sweep, so one cycle
        // ends before the next begins.
        handler.sendEmptyMessageDelayed(9, 4000);
        return false;
      } else {
        // Asks the handler to drop everything still queued on it, so no later poll or bubble step
        // runs after the host has been told the result.
        handler.removeCallbacksAndMessages(null);
        if (callback != null) {
          if (nothingToClean) {
            callback.onFinished();
          } else {
            callback.onStarted();
          }
        }
      }
      return true;
    }
  });

  @Override public void onActivityCreated(@Nullable Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    Log.d(TAG, "onActivityCreated");
    if (isAdded()) {
      viewModel = ViewModelProviders.of(getActivity()).get(PridaToViewModel.class);
      // Observed with the fragment itself as owner, and attached before loadCategories so its
      // results reach onJunkListChanged and onLoadError.
      viewModel.getCategoriesLiveData().observe(this, (List<WhatsAppJunkCategory> categories) -> {
        onJunkListChanged(categories);
      });

      viewModel.loadErrorLiveData.observe(this, (Boolean failed) -> {
        onLoadError(failed);
      });
      viewModel.loadCategories();
      handler.sendEmptyMessage(9);
    }
  }

  @Override public void onAttach(Context context) {
    super.onAttach(context);
    Log.d(TAG, "onAttach");
    // A host that does not implement DeleteActionListener fails here with ClassCastException.
    callback = (DeleteActionListener) context;
  }

  @Override public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    Log.d(TAG, "onCreate");
  }

  @Nullable @Override public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    Log.d(TAG, "onCreateView");
    return inflater.inflate(R.layout.whatsapp_clean_scan_progress_fragment, container, false);
  }

  @Override public void onDestroy() {
    super.onDestroy();
    Log.d(TAG, "onDestroy");
  }

  @Override public void onDestroyView() {
    super.onDestroyView();
    Log.d(TAG, "onDestroyView");
    // Dropping queued messages and runnables stops the poll loop and the pending bubble steps
    // along with the view they would animate.
    handler.removeCallbacksAndMessages(null);
  }

  @Override public void onDetach() {
    super.onDetach();
    Log.d(TAG, "onDetach");
  }

  @Override public void onPause() {
    super.onPause();
    Log.d(TAG, "onPause");
  }

  @Override public void onStop() {
    super.onStop();
    Log.d(TAG, "onStop");
  }

  @Override public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    Log.d(TAG, "onViewCreated");
    // Views must be bound here, before onActivityCreated sends the first message that starts
    // animating them.
    bindViews(view);
  }

  @Override public String getPageName() {
    return "PridaToScanProgressFragment";
  }

  private void bindViews(View view) {
    firstBubble = view.findViewById(R.id.first_bubble);
    secondBubble = view.findViewById(R.id.second_bubble);
    thirdBubble = view.findViewById(R.id.third_bubble);
    fourthBubble = view.findViewById(R.id.forth_bubble);
    scanLayout = view.findViewById(R.id.scan_layout);

    bottomToTopLine = view.findViewById(R.id.from_bottom_to_top_white_line);
    bottomToTopTail = view.findViewById(R.id.from_bottom_to_top_tail);

    topToBottomLine = view.findViewById(R.id.from_top_to_bottom_white_line);
    topToBottomTail = view.findViewById(R.id.from_top_to_bottom_tail);
  }

  private void startScanAnimation() {
    // Heights are read when the cycle starts: a 600 px layout with a 40 px tail gives an end value
    // of -640, moving line and tail fully past the top.
    ValueAnimator sweepAnimator = ValueAnimator.ofFloat(0, -(scanLayout.getHeight() + bottomToTopTail.getHeight()));
    sweepAnimator.setDuration(2000).setInterpolator(new FastOutSlowInInterpolator());
    sweepAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
      @Override public void onAnimationUpdate(ValueAnimator animation) {
        bottomToTopLine.setTranslationY((Float) animation.getAnimatedValue());
        bottomToTopTail.setTranslationY((Float) animation.getAnimatedValue());
      }
    });
    // The line and tail show only while sweeping, and the end of this sweep starts the downward
    // sweep, so the two run back to back.
    sweepAnimator.addListener(new AnimatorListenerAdapter() {
      @Override public void onAnimationEnd(Animator animation) {
        bottomToTopLine.setVisibility(View.INVISIBLE);
        bottomToTopTail.setVisibility(View.INVISIBLE);
        startReverseAnimation();
      }

      @Override public void onAnimationStart(Animator animation) {
        bottomToTopLine.setVisibility(View.VISIBLE);
        bottomToTopTail.setVisibility(View.VISIBLE);
      }
    });
    sweepAnimator.start();
    // 500 ms after the sweep starts the first bubble fades in and out, 240 ms each way to match
    // its 480 ms drift; the third, fourth and second bubbles follow at 600, 630 and 650 ms from
    // the start of the cycle.
    handler.postDelayed(new Runnable() {
      @Override public void run() {
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(firstBubble, "alpha", 0, 0.8f);
        objectAnimator.setRepeatMode(ValueAnimator.REVERSE);
        objectAnimator.setRepeatCount(1);
        objectAnimator.setDuration(240);
        objectAnimator.start();
        ObjectAnimator.ofFloat(firstBubble, "translationY", 0,
            -DimenUtil.dp2px(30, AppContextHolder.getAppContext())).setDuration(480).start();


        handler.postDelayed(new Runnable() {
          @Override public void run() {
            ObjectAnimator secondBubbleAnimator = ObjectAnimator.ofFloat(secondBubble, "alpha", 0, 0.4f);
            secondBubbleAnimator.setRepeatMode(ValueAnimator.REVERSE);
            secondBubbleAnimator.setRepeatCount(1);
            secondBubbleAnimator.setDuration(240).start();
            ObjectAnimator.ofFloat(secondBubble, "translationY", DimenUtil.dp2px(20, AppContextHolder.getAppContext()),
                -DimenUtil.dp2px(10, AppContextHolder.getAppContext())).setDuration(480).start();

          }
        }, 150);
        handler.postDelayed(new Runnable() {
          @Override public void run() {
            ObjectAnimator thirdBubbleAnimator = ObjectAnimator.ofFloat(thirdBubble, "alpha", 0, 0.6f);
            thirdBubbleAnimator.setRepeatMode(ValueAnimator.REVERSE);
            thirdBubbleAnimator.setRepeatCount(1);
            thirdBubbleAnimator.setDuration(240).start();
            ObjectAnimator.ofFloat(thirdBubble, "translationY", DimenUtil.dp2px(43, AppContextHolder.getAppContext()),
                DimenUtil.dp2px(16, AppContextHolder.getAppContext())).setDuration(480).start();

          }
        }, 100);
        handler.postDelayed(new Runnable() {
          @Override public void run() {
            ObjectAnimator fourthBubbleAnimator = ObjectAnimator.ofFloat(fourthBubble, "alpha", 0, 0.4f);
            fourthBubbleAnimator.setRepeatMode(ValueAnimator.REVERSE);
            fourthBubbleAnimator.setRepeatCount(1);
            fourthBubbleAnimator.setDuration(240).start();
            ObjectAnimator.ofFloat(fourthBubble, "translationY", DimenUtil.dp2px(27, AppContextHolder.getAppContext()),
                DimenUtil.dp2px(1, AppContextHolder.getAppContext())).setDuration(480).start();
          }
        }, 130);
      }
    }, 500);
  }

  /**
   * Mirrors the upward sweep downward over the layout height plus the tail height with new bubble
   * offsets; it starts nothing afterwards, and the next cycle comes from the handler's next
   * message 9.
   */
  public void startReverseAnimation() {
    ValueAnimator sweepAnimator = ValueAnimator.ofFloat(0, scanLayout.getHeight() + topToBottomTail.getHeight());
    sweepAnimator.setDuration(2000).setInterpolator(new FastOutSlowInInterpolator());
    sweepAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
      @Override public void onAnimationUpdate(ValueAnimator animation) {
        topToBottomLine.setTranslationY((Float) animation.getAnimatedValue());
        topToBottomTail.setTranslationY((Float) animation.getAnimatedValue());
      }
    });
    sweepAnimator.addListener(new AnimatorListenerAdapter() {
      @Override public void onAnimationEnd(Animator animation) {
        topToBottomLine.setVisibility(View.INVISIBLE);
        topToBottomTail.setVisibility(View.INVISIBLE);
      }

      @Override public void onAnimationStart(Animator animation) {
        topToBottomLine.setVisibility(View.VISIBLE);
        topToBottomTail.setVisibility(View.VISIBLE);
      }
    });
    sweepAnimator.start();
    // Uses the same timing as the upward pass: the first bubble at 500 ms, then the others 100,
    // 130 and 150 ms later, each alpha pass repeating once in reverse.
    handler.postDelayed(new Runnable() {
      @Override public void run() {
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(firstBubble, "alpha", 0, 0.8f);
        objectAnimator.setRepeatMode(ValueAnimator.REVERSE);
        objectAnimator.setRepeatCount(1);
        objectAnimator.setDuration(240);
        objectAnimator.start();
        ObjectAnimator.ofFloat(firstBubble, "translationY", -DimenUtil.dp2px(28, AppContextHolder.getAppContext()),
            DimenUtil.dp2px(6, AppContextHolder.getAppContext())).setDuration(480).start();

        handler.postDelayed(new Runnable() {
          @Override public void run() {
            ObjectAnimator secondBubbleAnimator = ObjectAnimator.ofFloat(secondBubble, "alpha", 0, 0.4f);
            secondBubbleAnimator.setRepeatMode(ValueAnimator.REVERSE);
            secondBubbleAnimator.setRepeatCount(1);
            secondBubbleAnimator.setDuration(240).start();
            ObjectAnimator.ofFloat(secondBubble, "translationY", -DimenUtil.dp2px(30, AppContextHolder.getAppContext()),
                -DimenUtil.dp2px(4, AppContextHolder.getAppContext())).setDuration(480).start();
          }
        }, 150);
        handler.postDelayed(new Runnable() {
          @Override public void run() {
            ObjectAnimator thirdBubbleAnimator = ObjectAnimator.ofFloat(thirdBubble, "alpha", 0, 0.6f);
            thirdBubbleAnimator.setRepeatMode(ValueAnimator.REVERSE);
            thirdBubbleAnimator.setRepeatCount(1);
            thirdBubbleAnimator.setDuration(240).start();
            ObjectAnimator.ofFloat(thirdBubble, "translationY", -DimenUtil.dp2px(59, AppContextHolder.getAppContext()),
                -DimenUtil.dp2px(24, AppContextHolder.getAppContext())).setDuration(480).start();
          }
        }, 100);
        handler.postDelayed(new Runnable() {
          @Override public void run() {
            ObjectAnimator fourthBubbleAnimator = ObjectAnimator.ofFloat(fourthBubble, "alpha", 0, 0.4f);
            fourthBubbleAnimator.setRepeatMode(ValueAnimator.REVERSE);
            fourthBubbleAnimator.setRepeatCount(1);
            fourthBubbleAnimator.setDuration(240).start();
            ObjectAnimator.ofFloat(fourthBubble, "translationY", -DimenUtil.dp2px(33, AppContextHolder.getAppContext()),
                -DimenUtil.dp2px(6, AppContextHolder.getAppContext())).setDuration(480).start();
          }
        }, 130);
      }
    }, 500);
  }
}
