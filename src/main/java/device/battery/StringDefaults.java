/*
 * Replaces null or empty strings with the shared placeholder "unknown".
 */
package device.battery;

public final class StringDefaults {
    /**
     * This field is public and not final, so assigning it changes the placeholder for every later
     * call.
     */
    public static String defaultValue = "unknown";

    public static String orDefault(String input) {

        if (input == null || input.length() == 0) {
            return defaultValue;
        }

        return input;
    }
}
