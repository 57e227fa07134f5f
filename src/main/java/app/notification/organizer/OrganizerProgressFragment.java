/*
 * Plays a progress animation while checked notification records are removed, then asks the host
 * activity to close. When the activity is created, a pool task deletes the checked rows of the
 * record table and, on that same thread, shows a notification built from the remaining rows. The
 * animation's end listener calls onClose on the host, which must implement
 * NotifyOrganizerListener.
 */
package app.notification.organizer;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.clean.ui.BaseFragment;
import app.common.ThreadPools;

import com.airbnb.lottie.LottieAnimationView;
import com.batch.clean.jisu.R;
import com.batch.clean.jisu.db.SweeperDatabase;
import com.batch.clean.jisu.util.NotifyUtil;

public class OrganizerProgressFragment extends BaseFragment {

    public NotifyOrganizerListener listener;

    public static OrganizerProgressFragment newInstance() {
        Bundle args = new Bundle();
        OrganizerProgressFragment fragment = new OrganizerProgressFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Delete and read share one runnable, so the getAll in showNotification always runs after
     * deleteChecked has returned.
     */
    public final void clearDatabaseInBackground() {
        ThreadPools.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                SweeperDatabase.getInstance().getRecordDao().deleteChecked();
                showNotification();
            }
        });
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (!isAdded()) {
            return;
        }

        // The database task and the animation start together. onClose fires when the animation
        // ends and does not wait for the background task.
        clearDatabaseInBackground();

        startAnimation();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException if the host does not implement NotifyOrganizerListener.
        listener = (NotifyOrganizerListener) context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.notification_organizer_progress_fragment, container, false);
    }

    @Override
    public String getPageName() {
        return "NotificationOrganizerProgressFragment";
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // onViewCreated runs before onActivityCreated, so animationView is already set when
        // startAnimation uses it.
        bindViews(view);
    }

    public LottieAnimationView animationView;

    public final void bindViews(View view) {
        animationView = view.findViewById(R.id.lav);
    }

    public final void startAnimation() {
        animationView.playAnimation();
        // The end listener is added right after playback starts, and it calls onClose only if a
        // listener was attached.
        animationView.addAnimatorListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (listener != null) {
                    listener.onClose();
                }
            }
        });
    }

    /**
     * Reads the database on the calling thread. Here that is the pool runnable that has just
     * deleted the checked rows; the unchecked ones stay.
     */
    public final void showNotification() {
        NotifyUtil.showObserverNotification(SweeperDatabase.getInstance().getRecordDao().getAll());
    }
}
