/*
 * Screen shown while memory boost items are released. It plays a Lottie progress animation at
 * triple speed and spins two dotted circles endlessly. For every item BoostManager reports, it
 * adds the size to a running total and shows the item's label and icon. It then shrinks a circle
 * and slides the icon/name block upward toward the middle of clean_layout. Views are bound in
 * onViewCreated, so they exist when onActivityCreated starts the animations and registers the
 * BoostManager callback. onDestroyView stops the animations and clears the callback, and the host
 * activity must implement ItemActionListener, which receives the finished signal.
 */
package app.clean.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Bundle;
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

import app.clean.boost.BoostManager;
import app.melvimex.StorageUtil;
import app.junk.JunkItem;

import com.airbnb.lottie.LottieAnimationView;
import com.batch.clean.jisu.R;

import java.util.List;

public class BoostCompleteFragment extends BaseFragment {
    public ImageView appIcon;
    public TextView appName;
    public ImageView inDotCircle;
    /**
     * Taken from the host context in onAttach by a cast, so a host that does not implement
     * ItemActionListener throws ClassCastException there.
     */
    public ItemActionListener listener;
    public RelativeLayout icon_name;
    public LottieAnimationView lav_boost_progress;
    public ObjectAnimator inRotation;
    public ObjectAnimator outRotation;
    public ImageView outDotCircle;
    public ViewGroup clean_layout;
    public ImageView clean_scale_circle;
    public TextView tvReleaseSize;
    /**
     * Both per-item animators run for 400 ms after an 80 ms delay.
     */
    public long duration;
    public long startDelay;
    /**
     * Running total of bytes released. It is set to 0 only in the constructor, so it keeps growing
     * across every item reported to this instance.
     */
    public long releasedSize;

    public BoostCompleteFragment() {
        this.releasedSize = 0L;
        this.duration = 400;
        this.startDelay = 80;
    }

    public static BoostCompleteFragment newInstance() {
        Bundle bundle = new Bundle();
        BoostCompleteFragment fragment = new BoostCompleteFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    public final void playProgress() {
        // 3.0 plays the animation three times faster than its authored speed.
        this.lav_boost_progress.setSpeed(3.0F);
        this.lav_boost_progress.playAnimation();
    }

    public final void animateRelease() {
        // Registers on the BoostManager singleton until onDestroyView. The callbacks write to
        // this fragment's views and listener.
        BoostManager.getInstance().setCallback(new BoostManager.BoostCallback() {
            @Override
            public void onComplete(List<JunkItem> list) {
                // The listener can be null before onAttach, so the finish report is skipped in
                // that case.
                if (BoostCompleteFragment.this.listener != null) {
                    BoostCompleteFragment.this.listener.onFinished(R.string.boosted);
                }
            }

            @Override
            public void onItemReleased(JunkItem junkItem) {
                // Accumulates before formatting, so items of 10 MB and then 5 MB show the
                // formatted 15 MB total.
                BoostCompleteFragment.this.releasedSize += junkItem.getSize();
                //释放
                BoostCompleteFragment.this.tvReleaseSize.setText(StorageUtil.formatSize(BoostCompleteFragment.this.releasedSize) + "  " + BoostCompleteFragment.this.getString(R.string.released));
                BoostCompleteFragment.this.appName.setText(junkItem.getLabel());
                BoostCompleteFragment.this.appIcon.setImageDrawable(junkItem.getIcon());
                // The circle scales from full size down to 0.4.
                ValueAnimator circleAnimator = ValueAnimator.ofFloat(1.0f, 0.4f);
                circleAnimator.setStartDelay(BoostCompleteFragment.this.startDelay);
                circleAnimator.setDuration(BoostCompleteFragment.this.duration);
                circleAnimator.setInterpolator(new FastOutSlowInInterpolator());
                circleAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator valueAnimator) {
                        float scale = (float) valueAnimator.getAnimatedValue();
                        BoostCompleteFragment.this.clean_scale_circle.setScaleX(scale);
                        BoostCompleteFragment.this.clean_scale_circle.setScaleY(scale);
                        BoostCompleteFragment.this.clean_scale_circle.setAlpha(scale);
                        // Only this last alpha takes effect. It maps scale 1.0 to alpha 1 and
                        // scale 0.4 to alpha 0; for example, scale 0.7 gives 1 - 0.3/0.6 = 0.5.
                        BoostCompleteFragment.this.clean_scale_circle.setAlpha(1.0f - ((1.0f - scale) / 0.6f));
                    }
                });
                circleAnimator.start();
                // Distance from the top of icon_name to the vertical centre of clean_layout. The
                // height is halved as an int before the cast. For example, icon_name at y 600 and
                // clean_layout at y 100 with height 200 gives 600 - (100 + 100) = 400, so the
                // block rises 400 px.
                final float y = BoostCompleteFragment.this.icon_name.getY() - ((float) (BoostCompleteFragment.this.clean_layout.getY() + ((float) (BoostCompleteFragment.this.clean_layout.getHeight() / 2))));
                ValueAnimator iconAnimator = ValueAnimator.ofFloat(0.0f, y);
                iconAnimator.setDuration(BoostCompleteFragment.this.duration);
                iconAnimator.setStartDelay(BoostCompleteFragment.this.startDelay);
                iconAnimator.setInterpolator(new FastOutSlowInInterpolator());
                iconAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator valueAnimator) {
                        float offset = (float) valueAnimator.getAnimatedValue();
                        BoostCompleteFragment.this.icon_name.setTranslationY(-offset);
                        // The ratio goes from 0 to 1 over the run. When y is 0 both offset and y
                        // are 0, the ratio is NaN, and the NaN checks below skip alpha and scale
                        // instead of applying NaN.
                        float ratio = offset / y;
                        float alpha = 1.0f - ratio;
                        if (!Float.isNaN(alpha)) {
                            BoostCompleteFragment.this.icon_name.setAlpha(alpha);
                        }
                        // At the end of the run the block is scaled to 0.7.
                        float scale = 1.0f - (0.3f * ratio);
                        if (!Float.isNaN(scale)) {
                            BoostCompleteFragment.this.icon_name.setScaleX(scale);
                            BoostCompleteFragment.this.icon_name.setScaleY(scale);
                        }
                    }
                });
                iconAnimator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animator) {
                        // Position and scale are reset, but alpha is not, so the block stays at
                        // its last computed alpha until the next item's animator updates it after
                        // its start delay.
                        BoostCompleteFragment.this.icon_name.setTranslationY(0.0f);
                        BoostCompleteFragment.this.icon_name.setScaleX(1.0f);
                        BoostCompleteFragment.this.icon_name.setScaleY(1.0f);
                    }
                });
                iconAnimator.start();
            }
        });
    }

    @Override
    public void onActivityCreated(@Nullable Bundle bundle) {
        super.onActivityCreated(bundle);
        playProgress();
        startRotation();
        animateRelease();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.listener = (ItemActionListener) context;
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, @Nullable Bundle bundle) {
        return layoutInflater.inflate(R.layout.fragment_boost_complete, viewGroup, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (this.lav_boost_progress != null) {
            this.lav_boost_progress.cancelAnimation();
        }
        // Clears the callback so BoostManager no longer calls into views that have been destroyed.
        BoostManager.getInstance().setCallback(null);
        cancelAnimator(this.inRotation);
        cancelAnimator(this.outRotation);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle bundle) {
        super.onViewCreated(view, bundle);
        bindViews(view);
    }

    public final void bindViews(View view) {
        this.inDotCircle = view.findViewById(R.id.in_dot_circle);
        this.outDotCircle = view.findViewById(R.id.out_dot_circle);
        this.lav_boost_progress = view.findViewById(R.id.lav_boost_progress);

        this.clean_layout = view.findViewById(R.id.clean_layout);
        this.tvReleaseSize = view.findViewById(R.id.tvReleaseSize);
        this.icon_name = view.findViewById(R.id.icon_name);
        this.appIcon = view.findViewById(R.id.icon);
        this.appName = view.findViewById(R.id.app_name);

        this.clean_scale_circle = view.findViewById(R.id.clean_scale_circle);
    }

    public final void startRotation() {
        // Both circles turn toward negative angles. The inner one takes 10 s per turn and the
        // outer one 1 s, and both restart without end until cancelled in onDestroyView.
        this.inRotation = ObjectAnimator.ofFloat(this.inDotCircle, "Rotation", 0.0f, -360.0f);
        this.inRotation.setRepeatMode(ValueAnimator.RESTART);
        this.inRotation.setRepeatCount(ValueAnimator.INFINITE);
        this.inRotation.setDuration(10000).setInterpolator(new LinearInterpolator());
        this.inRotation.start();
        this.outRotation = ObjectAnimator.ofFloat(this.outDotCircle, "Rotation", 360.0f, 0.0f);
        this.outRotation.setRepeatMode(ValueAnimator.RESTART);
        this.outRotation.setRepeatCount(ValueAnimator.INFINITE);
        this.outRotation.setDuration(1000).setInterpolator(new LinearInterpolator());
        this.outRotation.start();
    }

    @Override
    public String getPageName() {
        return "BoostProgressFragment";
    }

}
