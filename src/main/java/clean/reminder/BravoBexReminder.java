/*
 * Posts the boost notification when the junk cleaner reports it is running and the callback allows
 * id 101, storing the time so isRemindedToday stays true for the rest of that day. It shares the
 * day check in ReminderTimer with AppCleanReminder but uses its own preference key.
 */
package clean.reminder;

import app.cache.clean.JunkCleaner;
import app.util.Logger;
import app.util.SpUtils;

import com.batch.clean.jisu.util.NotifyUtil;

public class BravoBexReminder extends ReminderTimer implements RemindChecker {
    /**
     * Obtained once per reminder instance, when the instance is constructed.
     */
    public JunkCleaner wechatCleaner = JunkCleaner.Companion.getCleaner();

    @Override
    public void checkRemindCondition(RemindCallback remindCallback) {
        // Nothing is shown while the cleaner isn't running.
        if (!wechatCleaner.isRunning()) {
            Logger.logTagged("BravoBexReminder", "checkRemindCondition weChatDir is not exist");
            return;
        }
        showRemind(remindCallback);
    }

    @Override
    public boolean isRemindedToday() {
        final String REMIND_WECHAT_CLEAN_TIME = "remind_wechat_clean_time";
        return isToday(REMIND_WECHAT_CLEAN_TIME);
    }

    /**
     * Only a permitted reminder writes the timestamp, so a refusal leaves today's check false.
     */
    public final void showRemind(RemindCallback remindCallback) {
        if (remindCallback.allowRemind(101)) {
            Logger.logTagged("BravoBexReminder", "showRemind");
            NotifyUtil.showBoostNotification();
            final String REMIND_WECHAT_CLEAN_TIME = "remind_wechat_clean_time";
            SpUtils.getInstance().putLongNow(REMIND_WECHAT_CLEAN_TIME, System.currentTimeMillis());
        }
    }

}
