/*
 * Converts Celsius to a Fahrenheit string with one decimal and always uses a dot, so 37 gives
 * "98.6".
 */
package app.melvimex;

import java.util.Locale;

public class TemperatureUtil {

    /**
     * 摄氏度 -> 华氏度
     *
     * @param celsius
     * @return
     */
    public static String celsiusToFahrenheit(double celsius) {
        double result = celsius * 9 / 5 + 32;
        return String.format(Locale.US, "%.1f", result);
    }
}
