/*
 * WorkManager worker that, on each run, asks every reminder checker not yet reminded today to test
 * its condition, passing itself as the callback. allowRemind is the shared gate: it refuses any
 * reminder while any of three stored reminder times is under half an hour old, keeping reminders
 * spaced apart. The run reports success whatever the checkers do.
 */
package com.batch.clean.jisu.service.work;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import app.util.SpUtils;

import clean.reminder.AppCleanReminder;
import clean.reminder.BravoBexReminder;
import clean.reminder.RemindChecker;

public class RemindPeriodWorker extends Worker implements RemindChecker.RemindCallback {

    public final RemindChecker[] reminders = {
            new AppCleanReminder(), new BravoBexReminder()
    };
    public RemindPeriodWorker(@NonNull Context context,
                              @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    // 多个定时任务间相差半个小时
    @Override
    public boolean allowRemind(int remindType) {
        synchronized (this) {
            long appCleanTime = SpUtils.getInstance().getLong("remind_app_clean_time");
            // 1800000 ms is 30 minutes: a time stored 20 minutes ago blocks every type, while one
            // stored 31 minutes ago passes; remindType itself is not consulted.
            if (System.currentTimeMillis() - appCleanTime < 1800000L) {
                return false;
            }
            long chatTime = SpUtils.getInstance().getLong("remind_wechat_clean_time");
            if (System.currentTimeMillis() - chatTime < 1800000L) {
                return false;
            }
            long pictureTime = SpUtils.getInstance().getLong("remind_picture_time");
            if (System.currentTimeMillis() - pictureTime < 1800000L) {
                return false;
            }
            return true;
        }

    }

    @NonNull
    @Override
    public Result doWork() {
        // Checkers run in array order, so one that records its reminder time can block the next
        // one in the same run.
        for (RemindChecker checker : reminders) {
            if (!checker.isRemindedToday()) {
                checker.checkRemindCondition(this);
            }
        }
        return Result.success();
    }
}
