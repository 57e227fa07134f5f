/*
 * Shows a short "done" screen after a deletion: it plays a sped-up Lottie animation, shows either
 * an "optimized" message or the freed size, and one second later passes the size back to the host.
 * The size comes in through the arguments set by newInstance and is read in onCreate. The views
 * are bound in onViewCreated and then used in onActivityCreated, so that step must come after view
 * creation. The host receives the callback through DeleteSizeListener, taken from the context in
 * onAttach.
 */
package app.ui.whatsapp.duplicate;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.clean.ui.BaseFragment;
import app.melvimex.FileSizeFormatter;

import com.airbnb.lottie.LottieAnimationView;
import com.batch.clean.jisu.R;
import com.batch.clean.jisu.util.WeakHandler;

public class PridaToTransitionFragment extends BaseFragment
{
    public static final String TAG = PridaToTransitionFragment.class.getSimpleName();
    private static final String ARG_DELETE_SIZE = "args_whatsapp_clean_transition_delete_size";

    /**
     * Set from the host context in onAttach, and read when the delayed finish runs.
     */
    public DeleteSizeListener listener;
    public LottieAnimationView animationView;
    public TextView messageView;
    public WeakHandler handler = new WeakHandler();

    /**
     * Stays 0 when no arguments are set, so the message then falls back to the "optimized" text.
     */
    public long deleteSize;

    /**
     * Stores the size in a Bundle so that it survives the fragment being recreated, unlike a
     * constructor argument.
     */
    public static PridaToTransitionFragment newInstance(long deleteSize) {
        Bundle bundle = new Bundle();
        bundle.putLong(ARG_DELETE_SIZE, deleteSize);

        PridaToTransitionFragment fragment = new PridaToTransitionFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    public final void bindViews(View root) {
        animationView = root.findViewById(R.id.lavWhatsAppTransition);
        messageView = root.findViewById(R.id.tvWhatsAppTransition);
    }

    @Override
    public void onActivityCreated(@Nullable final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Log.d(TAG, "onActivityCreated");

        // The animation, message and finish callback all touch views bound in onViewCreated, which
        // runs before this method.
        if (isAdded()) {
            startAnimation();
            updateMessage();
            scheduleFinish();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Log.d(TAG, "onAttach");

        // The cast throws ClassCastException if the host activity does not implement
        // DeleteSizeListener, so any host must implement it.
        listener = (DeleteSizeListener) context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(TAG, "onCreate");

        if (getArguments() != null) {
            deleteSize = getArguments().getLong(ARG_DELETE_SIZE);
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Log.d(TAG, "onCreateView");

        return inflater.inflate(R.layout.whatsapp_clean_transition_fragment, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d(TAG, "onDestroy");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Log.d(TAG, "onDestroyView");

        // Null when the view was never bound; stops the looping animation work once the view is
        // gone.
        if (animationView != null) {
            animationView.cancelAnimation();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        Log.d(TAG, "onDetach");
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.d(TAG, "onPause");
    }

    @Override
    public void onStop() {
        super.onStop();
        Log.d(TAG, "onStop");
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Log.d(TAG, "onViewCreated");

        bindViews(view);
    }

    @Override
    public String getPageName() {
        return "PridaToTransitionFragment";
    }

    private void notifyTransitionFinished() {
        if (listener != null) {
            // Sends the size taken from the arguments, so the host gets back the same number it
            // passed to newInstance.
            listener.onTransitionFinished(deleteSize);
        }
    }

    public final void startAnimation() {
        animationView.setAnimation(R.raw.done);
        // Plays at three times normal speed so that it ends within the one-second finish delay.
        animationView.setSpeed(3.0f);
        animationView.playAnimation();
    }

    public final void updateMessage() {
        // Zero or negative sizes show the plain "optimized" text; for example, 0 shows the
        // optimized string, while 2048 is formatted by FileSizeFormatter and put into the
        // delete-size string.
        if (deleteSize <= 0) {
            messageView.setText(R.string.whatsapp_clean_optimized);
        }
        else {
            String unit = FileSizeFormatter.formatSizeString(deleteSize);
            messageView.setText(getString(R.string.whatsapp_clean_delete_size, unit));
        }
    }

    public final void scheduleFinish() {
        // Fires about 1000 ms after onActivityCreated and calls back the host even if the
        // animation is still playing.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                notifyTransitionFinished();
            }
        }, 1000);
    }

}
