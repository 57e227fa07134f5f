/*
 * Shows a Lottie scan animation whose progress is held inside a repeating segment, and reports
 * itself to analytics as the video scan page.
 */
package app.clean.ui;

import android.animation.ValueAnimator;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.airbnb.lottie.LottieAnimationView;
import com.batch.clean.jisu.R;

public class ScanFragment extends BaseFragment {
    public LottieAnimationView scanView;
    public ValueAnimator.AnimatorUpdateListener updateListener;




    private void onScanProgress(ValueAnimator animation) {
        float fraction = animation.getAnimatedFraction();
        // Once the animated fraction passes 0.76, progress jumps back to 0.4, so playback keeps
        // repeating the part between about 0.4 and 0.76 instead of reaching the end.
        if (fraction > 0.76f) {
            scanView.setProgress(0.4f);
        }
    }

    /**
     * Must run after the layout is inflated; onViewCreated calls it with the root of
     * fragment_media_scan.
     */
    public final void bindViews(View rootView) {
        scanView = rootView.findViewById(R.id.lavScan);
        TextView statusView      = rootView.findViewById(R.id.tvStatus);
        updateListener    = animation -> onScanProgress(animation);
        scanView.addAnimatorUpdateListener(updateListener);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(getArguments()!=null){
            String tag = getArguments().getString("args_media_scan_tag");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,  Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_media_scan, container, false);
        return view;
    }

    @Override
    public void onViewCreated( @NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindViews(view);
    }


    @Override
    public String getPageName() {
        return "VideoScanFragment";
    }
}
