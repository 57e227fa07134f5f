/*
 * Posts the clean-up notification when the caller's callback permits it, and records the time so
 * isRemindedToday reports true for the rest of that day. Both paths through checkRemindCondition
 * reach showRemind; the free-space test only changes what gets logged.
 */
package clean.reminder;

import app.melvimex.StorageUtil;
import app.melvimex.TimePair;
import app.util.Logger;
import app.util.SpUtils;

import com.batch.clean.jisu.util.NotifyUtil;

public class AppCleanReminder extends ReminderTimer implements RemindChecker {

    @Override
    public void checkRemindCondition(RemindCallback remindCallback) {
        TimePair diskSizePair = StorageUtil.getStorageStats();
        // startMillis of zero is ruled out before it is used as a divisor.
        if (diskSizePair != null &&
                diskSizePair.startMillis != 0 &&
                (diskSizePair.endMillis / diskSizePair.startMillis) < 0.1f) {
            Logger.logTagged("AppCleanReminder", "checkRemindCondition freeRate < 0.1");
            showRemind(remindCallback);
            return;
        }

        Logger.logTagged("AppCleanReminder", "checkRemindCondition start scan app Junk");
        showRemind(remindCallback);
    }

    @Override
    public boolean isRemindedToday() {
        final String REMIND_APP_CLEAN_TIME = "remind_app_clean_time";
        return isToday(REMIND_APP_CLEAN_TIME);
    }

    /**
     * Id 100 is passed to the callback, which decides whether to show the notification. Only an
     * allowed reminder writes the timestamp, so a refused one can be tried again on the next
     * check.
     */
    public final void showRemind(RemindChecker.RemindCallback remindCallback) {
        int notifyId = 100;
        if (remindCallback.allowRemind(notifyId)) {
            Logger.logTagged("AppCleanReminder", "showRemind");
            NotifyUtil.showCleanNotification();
            final String REMIND_APP_CLEAN_TIME = "remind_app_clean_time";
            SpUtils.getInstance().putLongNow(REMIND_APP_CLEAN_TIME, System.currentTimeMillis());
        }
    }
}
