package com.batch.clean.jisu.service.work;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Environment;

import androidx.work.Data;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import app.util.SpUtils;

import com.batch.clean.jisu.MainApplication;
import com.batch.clean.jisu.R;
import com.batch.clean.jisu.activity.BoostActivity;
import com.batch.clean.jisu.activity.CleanActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

import java.io.File;
import java.util.Collections;
import java.util.List;
import java.util.SimpleTimeZone;
import java.util.TimeZone;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

/** J24 reminders: the periodic work the app's start enqueues, run on the timers kept in SpUtils. */
@RunWith(RobolectricTestRunner.class)
public class RemindPeriodWorkerTest {

    private static final long MINUTE = TimeUnit.MINUTES.toMillis(1);

    private final Application app = RuntimeEnvironment.getApplication();
    private final TimeZone zone = TimeZone.getDefault();
    private ShadowNotificationManager notifications;

    /** The timers count calendar days: the test's zone puts now at noon, so half an hour ago is today. */
    @Before
    public void setUp() {
        long msOfDay = System.currentTimeMillis() % TimeUnit.DAYS.toMillis(1);
        TimeZone.setDefault(new SimpleTimeZone((int) (TimeUnit.HOURS.toMillis(12) - msOfDay), "noon"));
        notifications = shadowOf(app.getSystemService(NotificationManager.class));
    }

    @After
    public void tearDown() {
        TimeZone.setDefault(zone);
    }

    /** Runs the work the app enqueued, built as WorkManager builds it (from the class its request names). */
    private void runWork() throws Exception {
        List<WorkInfo> work = WorkManager.getInstance(app).getWorkInfosForUniqueWork("remind_period").get(10, TimeUnit.SECONDS);
        assertEquals(WorkInfo.State.ENQUEUED, work.get(0).getState());
        String workerClass = work.get(0).getTags().iterator().next();
        WorkerParameters parameters = new WorkerParameters(UUID.randomUUID(), Data.EMPTY, Collections.<String>emptyList(),
                new WorkerParameters.RuntimeExtras(), 0, null, null, null, null, null);
        ((Worker) ((MainApplication) app).getWorkManagerConfiguration().getWorkerFactory()
                .createWorkerWithDefaultFallback(app, workerClass, parameters)).doWork();
    }

    private static void timers(long appClean, long boost) {
        SpUtils.getInstance().putLongNow("remind_app_clean_time", appClean);
        SpUtils.getInstance().putLongNow("remind_wechat_clean_time", boost);
    }

    /** The reminder is posted with its title and opens the given screen. */
    private void assertReminder(int id, int title, Class<?> screen) {
        Notification notification = notifications.getNotification(id);
        assertNotNull(notification);
        assertEquals(app.getString(title), notification.extras.getString(Notification.EXTRA_TITLE));
        Intent[] intents = shadowOf(notification.contentIntent).getSavedIntents();
        assertEquals(screen.getName(), intents[intents.length - 1].getComponent().getClassName());
    }

    @Test
    public void workPostsTheCleanReminderThenHalfAnHourLaterTheBoostReminder() throws Exception {
        new File(Environment.getExternalStorageDirectory(), "tencent/MicroMsg").mkdirs();
        timers(0, 0);
        runWork();
        assertReminder(259, R.string.clean_title, CleanActivity.class);
        // Two reminders are half an hour apart at least.
        assertNull(notifications.getNotification(260));

        SpUtils.getInstance().putLongNow("remind_app_clean_time", System.currentTimeMillis() - 31 * MINUTE);
        runWork();
        assertReminder(260, R.string.boost_title, BoostActivity.class);
    }

    @Test
    public void workPostsNothingWhileTheTimersSayNotYet() throws Exception {
        long now = System.currentTimeMillis();
        long yesterday = now - TimeUnit.DAYS.toMillis(1);
        // The boost reminder is due, but there is no WeChat folder on storage.
        timers(now - 31 * MINUTE, yesterday);
        runWork();
        new File(Environment.getExternalStorageDirectory(), "tencent/MicroMsg").mkdirs();
        // Both were shown today.
        timers(now - 60 * MINUTE, now - 31 * MINUTE);
        runWork();
        // The clean reminder is due, but the boost reminder was shown less than half an hour ago.
        timers(yesterday, now - 10 * MINUTE);
        runWork();
        assertEquals(0, notifications.size());
    }
}
