/*
 * Shared day test for reminders that compares a stored millisecond time with the current time.
 */
package clean.reminder;

import app.util.DateUtils;
import app.util.SpUtils;

public class ReminderTimer {

    public boolean isToday(String key) {
        // A missing key reads as 0, the epoch, which is never today.
        long lastTime = SpUtils.getInstance().getLong(key, 0);
        return DateUtils.isSameDay(System.currentTimeMillis(), lastTime);
    }
}
