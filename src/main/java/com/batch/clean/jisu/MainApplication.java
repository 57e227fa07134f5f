package com.batch.clean.jisu;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.work.Configuration;
import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;

import ad.remote.ParseRemoteConfig;
import app.archive.ArchiveHelper;
import app.imageloader.AppInitializer;
import app.melvimex.AppContextHolder;
import app.util.ActivityStack;

import com.batch.clean.jisu.service.work.RemindPeriodWorker;
import com.parse.Parse;

import java.util.concurrent.TimeUnit;

/**
 * The app process. onCreate starts, in order, what the app's parts need.
 * WorkManager starts on its first use, with the configuration given here (library manifests,
 * and so WorkManager's own initializer, are not merged).
 */
public class MainApplication extends Application implements Configuration.Provider {

    public static MainApplication instance;

    /**
     * Activities started and not yet stopped, i.e. the app's visible screens.
     */
    public static int startedActivityCount = 0;

    public static MainApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        startedActivityCount = 0;
        AppContextHolder.init(this);
        ActivityStack.init(this);
        registerActivityLifecycleCallbacks(new StartedActivityCounter());
        Parse.initialize(new Parse.Configuration.Builder(this)
                .applicationId(getString(R.string.parse_app_id))
                .server(getString(R.string.parse_server_url))
                .build());
        // The defaults, and a background fetch of the remote config at most hourly.
        ParseRemoteConfig.getInstance().applySettings(new ParseRemoteConfig.ConfigSettings()
                .setDefaultsResId(R.xml.default_config).setRefreshInterval(60 * 60).build());
        // Starts the SDKs once the user has agreed on the start screen (SP "is_started").
        AppInitializer.initialize(this);
        ArchiveHelper.initialize(this);
        // The clean and boost reminders, checked every half hour (RemindPeriodWorker spaces them).
        WorkManager.getInstance(this).enqueueUniquePeriodicWork("remind_period", ExistingPeriodicWorkPolicy.KEEP,
                new PeriodicWorkRequest.Builder(RemindPeriodWorker.class, 30, TimeUnit.MINUTES).build());
    }

    @NonNull
    @Override
    public Configuration getWorkManagerConfiguration() {
        return new Configuration.Builder().build();
    }

    /**
     * Keeps startedActivityCount.
     */
    public static class StartedActivityCounter implements ActivityLifecycleCallbacks {

        @Override
        public void onActivityCreated(@NonNull Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(@NonNull Activity activity) {
            startedActivityCount++;
        }

        @Override
        public void onActivityResumed(@NonNull Activity activity) {
        }

        @Override
        public void onActivityPaused(@NonNull Activity activity) {
        }

        @Override
        public void onActivityStopped(@NonNull Activity activity) {
            if (startedActivityCount > 0) {
                startedActivityCount--;
            }
        }

        @Override
        public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(@NonNull Activity activity) {
        }
    }
}
