/*
 * Shows a spinning fan and, five seconds after the host activity is created, reports the cooldown
 * as finished through ScanCallback.onCooldownDone. The host must implement ScanCallback, because
 * onAttach casts the context to it. onDestroy cancels the spin and drops the listener, so a late
 * timer does nothing.
 */
package app.clean.ui;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.batch.clean.jisu.R;

public class CpuCoolerCooldownFragment extends BaseFragment {

    /**
     * Set in onAttach and cleared in onDestroy; the delayed callback checks it for null.
     */
    public ScanCallback listener;
    public ImageView fanView;
    public ObjectAnimator fanAnimator;

    public static CpuCoolerCooldownFragment newInstance() {
        Bundle args = new Bundle();
        CpuCoolerCooldownFragment fragment = new CpuCoolerCooldownFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_cpu_cooler_cooldown, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindViews(view);
    }

    public final void bindViews(View view) {
        fanView = view.findViewById(R.id.iv_cpu_cooler_fan);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Skips both the spin and the timer when the fragment is no longer attached.
        if (!isAdded()) {
            return;
        }

        startRotation();

        // Posting on fanView runs the callback on the UI thread; 5000 ms at one turn per second is
        // about five full fan turns.
        fanView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onCooldownDone();
                }
            }
        }, 5000);

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that does not implement ScanCallback fails here with a ClassCastException.
        listener = (ScanCallback) context;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The animator repeats forever, so it must be cancelled here or it keeps running. The
        // pending 5 s callback then finds no host to tell.
        cancelAnimator(fanAnimator);
        listener = null;
    }

    public final void startRotation() {
        // One turn per 1000 ms with a linear interpolator and RESTART gives a steady 360 degrees
        // per second, with no easing at each wrap.
        fanAnimator = ObjectAnimator.ofFloat(fanView, "rotation", 0f, 360f);
        fanAnimator.setDuration(1000);
        fanAnimator.setRepeatMode(ValueAnimator.RESTART);
        fanAnimator.setInterpolator(new LinearInterpolator());
        fanAnimator.setRepeatCount(ValueAnimator.INFINITE);
        fanAnimator.start();
    }

    @Override
    public String getPageName() {
        return "CpuCoolerCooldownFragment";
    }
}
