/*
 * Tracks live activities through the application's lifecycle callbacks: an activity is added when
 * created and removed when destroyed, and isActivityAlive scans that list. Only activities created
 * after init is called are recorded.
 */
package app.util;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the activities that are created and not yet destroyed. MainApplication.onCreate calls
 * init(this).
 */
public class ActivityStack {

    /**
     * The callbacks and isActivityAlive all use this list, so each access locks on the list
     * itself.
     */
    private static final List<Activity> activities = new ArrayList<>();

    public static void init(Application application) {
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                synchronized (activities) {
                    activities.add(activity);
                }
            }

            // The remaining callbacks leave the list unchanged.
            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                synchronized (activities) {
                    activities.remove(activity);
                }
            }
        });
    }

    /** True while an activity of exactly this class is created and not destroyed. */
    public static boolean isActivityAlive(Class<? extends Activity> clazz) {
        synchronized (activities) {
            for (Activity activity : activities) {
                // An activity that is finishing counts as gone, even though it stays in the list
                // until onActivityDestroyed removes it.
                if (activity.getClass() == clazz && !activity.isFinishing()) {
                    return true;
                }
            }
        }
        return false;
    }
}
