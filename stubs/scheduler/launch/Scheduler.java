/*
 * Stand-in for a launch scheduler SDK (scheduler.launch.Scheduler), which no registry serves here:
 * starts the activity asked for, after the given delay, on the main thread.
 */
package scheduler.launch;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

public final class Scheduler {

    private static final Scheduler INSTANCE = new Scheduler();

    private Scheduler() {
    }

    public static Scheduler getInstance() {
        return INSTANCE;
    }

    /**
     * Starts intent's activity delayMillis from now, as a new task (the caller need not be an
     * activity).
     */
    public void schedule(Context context, Intent intent, long delayMillis) {
        final Context appContext = context.getApplicationContext();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        new Handler(Looper.getMainLooper()).postDelayed(() -> appContext.startActivity(intent), delayMillis);
    }
}
