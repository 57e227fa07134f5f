/*
 * Builds ids from a zero-padded millisecond timestamp and an event type, and writes them through
 * SpUtils.
 */
package app.clean.tracking;

import app.util.SpUtils;

public class EventTracker {

    public static String buildTimestampId(int eventType) {
        String currentTimeMillis = System.currentTimeMillis() + "";

        // Pads the timestamp to 13 digits, so a value of 123 with type 5 gives 0000000000123-5*.
        while (currentTimeMillis.length() < 13) {
            currentTimeMillis = "0" + currentTimeMillis;
        }
        return currentTimeMillis + "-" + eventType + "*";
    }

    public static String buildTaggedId(int eventType, String baseId) {
        String timestampId = buildTimestampId(eventType);
        return timestampId + baseId;
    }

    public static void logEvent(String eventType, String eventName, int subType) {
        SpUtils.getInstance().putString(eventType, buildTaggedId(subType, eventName));
    }
}
