/*
 * Contract for reminders that decide for themselves whether to notify, with the caller granting
 * each notification id through the callback.
 */
package clean.reminder;

public interface RemindChecker {
    boolean isRemindedToday();

    void checkRemindCondition(RemindCallback callback);

    interface RemindCallback {
        boolean allowRemind(int id);
    }
}
