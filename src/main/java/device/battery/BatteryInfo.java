/*
 * Reads battery state from the sticky ACTION_BATTERY_CHANGED broadcast, and the rated capacity
 * through reflection on a hidden platform class. Each getter fetches a fresh intent, so values are
 * current at call time. The int codes returned by getHealth and getPlugType are this class's own,
 * not BatteryManager's.
 */
package device.battery;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

import app.melvimex.AppContextHolder;

/**
 * Battery Information Class
 */
public class BatteryInfo {


    /**
     * Calls PowerProfile.getBatteryCapacity by reflection; any failure, such as the class or
     * method being absent, yields 0.0.
     */
    public static double getPowerProfileCapacity() {
        double batteryCapacity = 0;
        try {
            Object powerProfile = Class.forName("com.android.internal.os.PowerProfile").
                    getConstructor(Context.class).newInstance(AppContextHolder.getContext());
            batteryCapacity = (Double) Class
                    .forName("com.android.internal.os.PowerProfile")
                    .getMethod("getBatteryCapacity")
                    .invoke(powerProfile);
        } catch (Exception e) {
            e.printStackTrace();
            batteryCapacity = 0.0;
        }
        return batteryCapacity;
    }


    /**
     * Returns 1 only for BATTERY_HEALTH_GOOD; every other health value, or a missing intent, gives
     * 0.
     */
    public static int getHealth() {
        Intent batteryIntent = getBatteryIntent();
        if (batteryIntent != null && batteryIntent.getIntExtra("health", 0) == BatteryManager.BATTERY_HEALTH_GOOD) {
            return 1;
        }
        return 0;
    }

    /*
     * 电源剩余容量百分比
     * */

    public static int getLevelPercent() {
        Intent intent = getBatteryIntent();
        if (intent != null) {
            // Divides in float before the cast: level 45 at scale 100 gives 0.45 * 100 = 45. The
            // result is truncated, not rounded.
            return (int) ((float) intent.getIntExtra("level", -1)
                    / (float) intent.getIntExtra("scale", -1) * 100);
        }
        return 0;
    }

    public static Intent getBatteryIntent() {
        IntentFilter filter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        // Passing a null receiver registers nothing and just returns the last sticky broadcast, or
        // null if there is none.
        return AppContextHolder.getContext().registerReceiver(null, filter);
    }

    /*
     * 电源温度
     * */
    public static String getTemperatureText() {
        Intent intent = getBatteryIntent();
        // The extra is in tenths of a degree: 315 gives 31 °C, then 31 * 1.8 + 32 = 87.8,
        // truncated to 87 °F. Fahrenheit is computed from the already truncated Celsius value.
        int celsius = (int) (1.0f * intent.getIntExtra("temperature", 300) / 10);
        int fahrenheit = (int) (celsius * 1.8f + 32);
        return celsius + "\u2103 / "
                + fahrenheit + " \u2109";
    }

    public static float getTemperatureCelsius() {
        Intent batteryIntent = getBatteryIntent();
        if (batteryIntent != null) {
            return (float) ((double) batteryIntent.getIntExtra("temperature", 0) / 10.0d);
        }
        return 0.0f;
    }

    public static int getVoltage() {
        Intent batteryIntent = getBatteryIntent();
        if (batteryIntent != null) {
            return batteryIntent.getIntExtra("voltage", 0);
        }
        return 0;
    }

    /**
     * Maps AC to 1, USB to 0, wireless to 2, and anything else, including unplugged, to 3.
     */
    public static int getPlugType() {
        switch (getBatteryIntent().getIntExtra("plugged", 0)) {
            case BatteryManager.BATTERY_PLUGGED_AC:
                return 1;
            case BatteryManager.BATTERY_PLUGGED_USB:
                return 0;
            case BatteryManager.BATTERY_PLUGGED_WIRELESS:
                return 2;
            default:
                return 3;
        }
    }

    /**
     * A full battery counts as charging too.
     */
    public static boolean isCharging() {
        int status = getBatteryIntent().getIntExtra("status", -1);
        return status == BatteryManager.BATTERY_STATUS_CHARGING || status == BatteryManager.BATTERY_STATUS_FULL;
    }

}
