/*
 * Reads sysfs and procfs values by running cat in a child process, checks that they are digits,
 * and turns raw frequency numbers into GHz or MHz text. readFile and runCommand never throw.
 */
package device.hardware;

import java.io.InputStream;
import java.util.regex.Pattern;

/**
 * Utility helper for reading hardware information.
 */
public class HardwareUtils {
    /**
     * %s takes the core index: 0 gives /sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq.
     */
    static final String CPU_FREQUENCY_MAX_FILE_FORMAT = "/sys/devices/system/cpu/cpu%s/cpufreq/cpuinfo_max_freq";
    static final String CPU_FREQUENCY_MIN_FILE_FORMAT = "/sys/devices/system/cpu/cpu%s/cpufreq/cpuinfo_min_freq";

    static final String GPU_FREQUENCY_MAX_FILE = "/sys/class/kgsl/kgsl-3d0/max_gpuclk";

    public static String readFile(String file) {
        return runCommand("/system/bin/cat", file);
    }

    /**
     * Matches only whole strings of ASCII digits. The pattern also accepts "", so callers test for
     * emptiness first.
     */
    public static boolean isNumeric(String text) {
        Pattern pattern = Pattern.compile("[0-9]*");
        return pattern.matcher(text).matches();
    }

    /**
     * Returns "" for zero or negative input. Above 1,000,000 the value is divided by 1000 until it
     * is at most 1000 and labelled GHz: 2400000 → 2400 → 2.4 gives "2.4 GHz". Otherwise the same
     * division gives MHz: 300000 → 300 gives "300.0 MHz".
     */
    public static String formatFrequency(float frequency) {
        String result = "";
        if (frequency <= 0.0F) return result;

        if (frequency > 1000000F) {
            while (frequency > 1000F) {
                frequency = frequency / 1000F;
            }
            if (frequency != 0) {
                result = String.format("%.1f GHz", frequency);
            }
        } else {
            while (frequency > 1000F) {
                frequency = frequency / 1000F;
            }
            result = String.format("%.1f MHz", frequency);
        }
        return result;
    }

    /**
     * Runs a command with one argument and returns its trimmed output, or "N/A" on failure.
     */
    public static String runCommand(String command, String param) {
        try {
            // Only standard output is read and the exit status is not consulted. If the file is
            // missing, cat prints nothing there and the result is "", while "N/A" comes back only
            // when an exception is thrown.
            Process process = new ProcessBuilder(command, param).start();
            InputStream in = process.getInputStream();
            // Output is assembled from 24-byte chunks, each decoded with the platform's default
            // charset.
            byte[] buffer = new byte[24];
            StringBuilder cache = new StringBuilder();
            int count;
            while ((count = in.read(buffer)) != -1) {
                cache.append(new String(buffer, 0, count));
            }
            in.close();
            // Trimming drops the trailing newline that these files end with.
            return cache.toString().trim();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "N/A";
    }
}
