/*
 * Runs the battery-saver cleanup over the items held in ScanDataHolder and animates its progress.
 * Once the view exists it shows the item total and plays two short intro animations. The end of
 * the dot-circle intro starts two endlessly rotating rings and the cleanup task. The task calls
 * PackageCleaner.clean for each package on a background thread, one item about every second, and
 * the main thread updates the counter, icon, name and animations for each emitted index.
 * Completion or an error hands control back to the host through BatterySaverListener.onFinished.
 */
package app.clean.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.interpolator.view.animation.FastOutSlowInInterpolator;

import app.clean.power.model.PowerUsageItem;
import app.archive.util.PackageCleaner;

import com.batch.clean.jisu.R;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.List;

public class BatterySaverProgressFragment extends BaseFragment {

  /**
   * Host activity, cast in onAttach; it receives onFinished when the cleanup ends.
   */
  private BatterySaverListener callback;
  /**
   * Read once in onCreate and used only for the total shown before the cleanup starts; the task
   * fetches the list again from ScanDataHolder.
   */
  private List<PowerUsageItem> cleanItems;

  private ViewGroup cleanLayout;
  private ImageView inDotCircle;
  private ImageView outDotCircle;
  private ImageView scaleCircle;
  private TextView sumText;
  private TextView cleanCountText;
  private ViewGroup countLayout;
  private RelativeLayout iconNameLayout;
  private ImageView iconView;
  private TextView appNameText;


  /**
   * Created only when the dot-circle intro ends, not when the view is built.
   */
  private ObjectAnimator inRotator;
  private ObjectAnimator outRotator;
  @Override public String getPageName() {
    return "BatterySaverProgressFragment";
  }

  /**
   * The arguments bundle is empty, because the fragment reads its data from ScanDataHolder
   * instead.
   */
  public static BatterySaverProgressFragment newInstance() {
    Bundle args = new Bundle();
    BatterySaverProgressFragment fragment = new BatterySaverProgressFragment();
    fragment.setArguments(args);
    return fragment;
  }

  @Override public void onAttach(@NonNull Context context) {
    super.onAttach(context);
    // The host activity must implement BatterySaverListener, or this cast throws ClassCastException
    // on attach.
    callback = (BatterySaverListener) context;
  }

  @Override public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The holder returns its internal list rather than a copy, so this reference also sees any
    // later setItems call.
    cleanItems = ScanDataHolder.getInstance().getItems();
  }

  @Nullable @Override
  public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState) {
    return inflater.inflate(R.layout.fragment_battery_saver_progress, container, false);
  }

  @Override public void onResume() {
    super.onResume();
  }

  @Override public void onDestroyView() {
    super.onDestroyView();
    // The rings repeat without end, so they stop with the view.
    cancelAnimator(inRotator);
    cancelAnimator(outRotator);
  }

  @Override public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    bindViews(view);
  }

  private void bindViews(View view){
    cleanLayout = view.findViewById(R.id.clean_layout);
    inDotCircle = view.findViewById(R.id.in_dot_circle);
    outDotCircle = view.findViewById(R.id.out_dot_circle);
    scaleCircle = view.findViewById(R.id.clean_scale_circle);
    sumText = view.findViewById(R.id.sum);
    cleanCountText = view.findViewById(R.id.clean_count);
    countLayout = view.findViewById(R.id.count_layout);
    iconNameLayout = view.findViewById(R.id.icon_name);
    iconView = view.findViewById(R.id.icon);
    appNameText = view.findViewById(R.id.app_name);
    // Called last because it writes to the text views that were just looked up above.
    showInitialCounts();
  }

  private void showInitialCounts() {
    sumText.setText(String.valueOf(cleanItems.size()));
    cleanCountText.setText(String.valueOf(0));
    // Posting to the view's queue defers the animations to a later main-thread pass instead of
    // running them inside onViewCreated.
    inDotCircle.post(() -> startAnimations());
  }

  private void startAnimations() {
    // The counter block grows from 30% to full size over 360 ms while it fades in.
    ValueAnimator countLayoutAnimator = ValueAnimator.ofFloat(0.3f, 1.0f);
    countLayoutAnimator.setDuration(360);
    countLayoutAnimator.setInterpolator(new FastOutSlowInInterpolator());
    countLayoutAnimator.addUpdateListener(this::updateCircleAnimation);
    countLayoutAnimator.start();

    // The dot rings grow from 60% to full size over 320 ms, and the end of this animation starts
    // the rotation and the cleanup.
    ValueAnimator dotCircleAnimator = ValueAnimator.ofFloat(0.6f, 1.0f);
    dotCircleAnimator.setDuration(320);
    dotCircleAnimator.setInterpolator(new FastOutSlowInInterpolator());
    dotCircleAnimator.addUpdateListener(this::updateDotAnimation);
    dotCircleAnimator.addListener(new AnimatorListenerAdapter() {
      @Override public void onAnimationEnd(Animator animation) {
        // The inner ring turns a full circle every 10 s and the outer ring every 1 s; both angles
        // decrease and start over on each repeat.
        inRotator = ObjectAnimator.ofFloat(inDotCircle, "Rotation", 0, -360);
        inRotator.setRepeatMode(ValueAnimator
            .RESTART);
        inRotator
            .setRepeatCount(ValueAnimator.INFINITE);
        inRotator
            .setDuration(10000)
            .setInterpolator(new LinearInterpolator());
        inRotator.start();
        outRotator = ObjectAnimator.ofFloat(outDotCircle, "Rotation", 360, 0);
        outRotator.setRepeatMode(ValueAnimator.RESTART);
        outRotator.setRepeatCount(ValueAnimator.INFINITE);
        outRotator
            .setDuration(1000)
            .setInterpolator(new LinearInterpolator());
        outRotator.start();
        // The cleanup begins only after the intro has ended, so no progress update arrives before
        // the rings are in place.
        runCleanTask();
      }
    });
    dotCircleAnimator.start();
  }

  private void updateCircleAnimation(ValueAnimator animation){
    float value = (float) animation.getAnimatedValue();
    // Maps 0.3..1.0 onto alpha 0..1; for example, value 0.65 gives (0.65 - 0.3) / 0.7 = 0.5.
    countLayout.setAlpha((value - 0.3f) / 0.7f);
    countLayout.setScaleX(value);
    countLayout.setScaleY(value);
  }

  private void updateDotAnimation(ValueAnimator animation) {
    float value = (float) animation.getAnimatedValue();
    // Uses the same mapping for the range 0.6..1.0; for example, 0.8 gives (0.8 - 0.6) / 0.4 =
    // 0.5.
    inDotCircle.setAlpha((value - 0.6f) / 0.4f);
    outDotCircle.setAlpha((value - 0.6f) / 0.4f);
    inDotCircle.setScaleX(value);
    inDotCircle.setScaleY(value);
    outDotCircle.setScaleX(value);
    outDotCircle.setScaleY(value);
  }

  private void runCleanTask() {
    // onNext looks up this list by each emitted index to get the icon and name.
    List<PowerUsageItem> items = ScanDataHolder.getInstance().getItems();
    // subscribeOn runs the cleanup and its sleeps on the io scheduler, while observeOn delivers
    // every callback below on the main thread, where the views are changed.
    Observable.<Integer>create(emitter -> cleanAndEmitProgress(items, emitter)).subscribeOn(io.reactivex.schedulers.Schedulers.io())
        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
        .subscribe(new Observer<Integer>() {
          private Disposable disposable;

          @Override public void onSubscribe(Disposable d) {
            disposable = d;
          }

          // The index is zero-based, so the first item shows "1".
          @Override public void onNext(Integer index) {
            cleanCountText.setText(String.valueOf(index + 1));
            iconView.setImageDrawable(items.get(index).getIcon());
            appNameText.setText(items.get(index).getAppName());

            // Each item's animations wait 150 ms and run for 700 ms, 850 ms in all, so they end
            // before the next index arrives about one second later.
            ValueAnimator scaleAnimator = ValueAnimator.ofFloat(1.0f, 0.4f);
            scaleAnimator.setStartDelay(150);
            scaleAnimator.setDuration(700);
            scaleAnimator.setInterpolator(new FastOutSlowInInterpolator());
            scaleAnimator.addUpdateListener(this::updateScaleAnimation);
            scaleAnimator.start();
            // Gives the vertical distance from the middle of cleanLayout to the top of the
            // icon-and-name block; for example, the block at y 900 and cleanLayout at y 200 with
            // height 600 give 900 - (200 + 300) = 600.
            float translationY = iconNameLayout.getY()
                - (cleanLayout.getY() + cleanLayout.getHeight() / 2);
            ValueAnimator animator = ValueAnimator.ofFloat(0, translationY);
            animator.setDuration(700);
            animator.setStartDelay(150);
            animator.setInterpolator(new FastOutSlowInInterpolator());
            animator.addUpdateListener(a -> updateTranslationAnimation(translationY, a));
            animator.addListener(new AnimatorListenerAdapter() {
              @Override public void onAnimationEnd(Animator animation) {
                // Position and scale are restored so the next item's block starts from its layout
                // place; alpha is not touched here.
                iconNameLayout.setTranslationY(0);
                iconNameLayout.setScaleX(1.0f);
                iconNameLayout.setScaleY(1.0f);
              }
            });
            animator.start();
          }

          private void updateScaleAnimation(ValueAnimator animation) {
            float value = (float) animation.getAnimatedValue();
            scaleCircle.setScaleX(value);
            scaleCircle.setScaleY(value);
            scaleCircle.setAlpha(value);
            // Replaces the alpha just set: value 1.0 gives 1, 0.7 gives 0.5 and 0.4 gives 0, so
            // the circle has fully faded by the time it reaches 40% size.
            scaleCircle.setAlpha(1 - (1 - value) / 0.6f);
          }

          private void updateTranslationAnimation(float translationY, ValueAnimator animation) {
            float value = (float) animation.getAnimatedValue();
            // The negative translation moves the block up; alpha falls from 1 to 0 and scale from
            // 1.0 to 0.7 as value reaches translationY.
            iconNameLayout.setTranslationY(-value);
            iconNameLayout.setAlpha(1 - value / translationY);
            float scale = 1f - 0.3f * (value / translationY);
            // If translationY is 0, the ratio is 0/0, which is NaN, so the scale is left as it
            // was.
            if (!Float.isNaN(scale)) {
              iconNameLayout.setScaleX(scale);
              iconNameLayout.setScaleY(scale);
            }
          }

          @Override public void onError(Throwable e) {
            // An app that cannot be stopped ends the run; the result page still follows.
            disposable.dispose();
            if (callback != null) {
              callback.onFinished(R.string.general_result_battery_tips);
            }
          }

          @Override public void onComplete() {
            // Shows the full size as the final count; for an empty list that is 0, since no onNext
            // ran.
            cleanCountText.setText(String.valueOf(items.size()));
            disposable.dispose();
            if (callback != null) {
              callback.onFinished(R.string.general_result_battery_tips);
            }
          }
        });
  }

  /**
   * Runs on the io thread. Each package is cleaned before its index is emitted, and the loop then
   * sleeps 1000 ms, so five items take at least five seconds. An exception thrown here, for
   * example by PackageCleaner.clean, ends the loop and reaches onError instead of onComplete. An
   * empty list completes at once.
   */
  private void cleanAndEmitProgress(List<PowerUsageItem> items, ObservableEmitter<Integer> e)
      throws Exception {
    for (int i = 0, size = items.size(); i < size; i++) {
      PowerUsageItem clean = items.get(i);
      cleanCache(clean.getPackageName());
      e.onNext(i);
      SystemClock.sleep(1000);
    }
    e.onComplete();
  }

  private void cleanCache(String pkgName){
    PackageCleaner.clean(pkgName);
  }

}
