/*
 * Gathers device model, CPU, GPU and screen details into a lazily created shared instance. The
 * constructor reads screen metrics directly every time. CPU model, CPU frequency range and GPU
 * clock are read from /proc and /sys once and then kept in shared preferences, so later instances
 * load them from there. cpuCores must be set before initCpuInfo, which loops over that many cores.
 * Frequencies are stored raw and turned into text by HardwareUtils.formatFrequency.
 */
package device.hardware;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

import app.melvimex.AppContextHolder;
import app.util.SpUtils;
import device.battery.StringDefaults;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.Scanner;

public class DeviceInfo {
    private static final String KEY_CPU_MODEL = "CPU_MODEL";
    private static final String KEY_CPU_MIN_FREQUENCY = "CPU_MIN_FREQUENCY";
    private static final String KEY_CPU_MAX_FREQUENCY = "CPU_MAX_FREQUENCY";
    private static final String KEY_GPU_CLOCK_MAX = "GPU_CLOCK_MAX";

    /**
     * Set by the first getInstance call.
     */
    public static DeviceInfo instance;

    public String model;
    public String brand;
    public String cpuModel;
    public float minCpuFrequency;
    public float maxCpuFrequency;
    public long gpuClockMax;
    public int cpuCores;
    public String screenResolution;
    public String screenSize;

    public DeviceInfo() {
        model = Build.MODEL;
        brand = Build.BRAND;
        minCpuFrequency = 0;
        maxCpuFrequency = 0;
        cpuCores = Runtime.getRuntime().availableProcessors();
        gpuClockMax = -1;

        initScreenMetrics();
        initCpuInfo();
        initGpuInfo();
    }

    public static DeviceInfo getInstance() {
        if (instance == null) {
            instance = new DeviceInfo();
        }
        return instance;
    }

    public int getCpuCores() {
        return cpuCores;
    }

    public String getBrand() {
        return brand;
    }

    /**
     * Joins the formatted bounds with "-": 300000 and 2400000 give "300.0 MHz-2.4 GHz". A bound of
     * 0 formats as empty text.
     */
    public String getCpuFrequencyRange() {
        return HardwareUtils.formatFrequency(minCpuFrequency) + "-" + HardwareUtils.formatFrequency(maxCpuFrequency);
    }

    public String getCpuModel() {
        return cpuModel;
    }

    /**
     * Divides the raw clock by 1000 in long arithmetic first: 600000000 becomes 600000, which
     * formats as "600.0 MHz". The -1 sentinel becomes 0 after the division and formats as empty
     * text.
     */
    public String getGpuClockText() {
        return HardwareUtils.formatFrequency(gpuClockMax / 1000);
    }

    public String getModel() {
        return model;
    }

    public String getScreenResolution() {
        return screenResolution;
    }

    public String getScreenSize() {
        return screenSize;
    }

    public final void initCpuInfo() {
        // A cached non-empty model skips reading /proc/cpuinfo entirely.
        cpuModel = SpUtils.getInstance().getString(KEY_CPU_MODEL, "");
        if (TextUtils.isEmpty(cpuModel)) {
            Map<String, String> cpuInfo = new HashMap<>();
            try (Scanner s = new Scanner(new File("/proc/cpuinfo"))) {
                while (s.hasNextLine()) {
                    // Splitting on ": " and trimming gives a key and a value; lines without that
                    // separator are dropped. A later line with the same key overwrites an earlier
                    // one.
                    String[] vals = s.nextLine().split(": ");
                    if (vals.length > 1) {
                        cpuInfo.put(vals[0].trim(), vals[1].trim());
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Falls back to Build.HARDWARE, or "unknown" if that is empty, when cpuinfo has no
            // Hardware line or could not be read.
            cpuModel = cpuInfo.get("Hardware");
            if (TextUtils.isEmpty(cpuModel))
                cpuModel = StringDefaults.orDefault(Build.HARDWARE);

            Log.i("DELog", "initCPUInfo() cpuModel = " + cpuModel);
            SpUtils.getInstance().putStringNow(KEY_CPU_MODEL, cpuModel);
        }

        // -1 marks "never stored"; if either bound is missing, both are rescanned.
        minCpuFrequency = SpUtils.getInstance().getFloat(KEY_CPU_MIN_FREQUENCY, -1);
        maxCpuFrequency = SpUtils.getInstance().getFloat(KEY_CPU_MAX_FREQUENCY, -1);

        if (minCpuFrequency < 0 || maxCpuFrequency < 0) {
            float maxFreq = 0;
            float minFreq = 0;
            // Reads each core's cpufreq files through cat. An empty result is skipped by the
            // isEmpty test, and "N/A" is skipped by isNumeric.
            for (int i = 0; i < cpuCores; i++) {
                String max = HardwareUtils.readFile(String.format(HardwareUtils.CPU_FREQUENCY_MAX_FILE_FORMAT, i));
                String min = HardwareUtils.readFile(String.format(HardwareUtils.CPU_FREQUENCY_MIN_FILE_FORMAT, i));
                // The upper bound is the largest per-core maximum.
                if (!TextUtils.isEmpty(max) && HardwareUtils.isNumeric(max)) {
                    maxFreq = Math.max(maxFreq, Float.valueOf(max));
                }
                if (!TextUtils.isEmpty(min) && HardwareUtils.isNumeric(min)) {
                    // The lower bound is the smallest per-core minimum: 300000 and 600000 give
                    // 300000. 0 means none read yet.
                    minFreq = minFreq == 0 ? Float.valueOf(min) : Math.min(minFreq, Float.valueOf(min));
                }
            }
            // If no file was readable, both bounds stay 0 and 0 is cached, so the scan isn't
            // repeated.
            minCpuFrequency = minFreq;
            maxCpuFrequency = maxFreq;

            Log.i("DELog", "initCPUInfo() minCpuFrequency = " + minCpuFrequency);
            Log.i("DELog", "initCPUInfo() maxCpuFrequency = " + maxCpuFrequency);
            SpUtils.getInstance().putFloatNow(KEY_CPU_MIN_FREQUENCY, minCpuFrequency);
            SpUtils.getInstance().putFloatNow(KEY_CPU_MAX_FREQUENCY, maxCpuFrequency);
        }
    }

    public final void initGpuInfo() {
        // -1 marks "never stored".
        gpuClockMax = SpUtils.getInstance().getLong(KEY_GPU_CLOCK_MAX, -1L);
        if (gpuClockMax < 0) {
            try {
                String gpuClock = HardwareUtils.readFile(HardwareUtils.GPU_FREQUENCY_MAX_FILE);
                if (!TextUtils.isEmpty(gpuClock) && HardwareUtils.isNumeric(gpuClock)) {
                    // gpuClockMax is -1 at this point, so Math.max just takes the value read.
                    gpuClockMax = Math.max(gpuClockMax, Long.valueOf(gpuClock));
                    SpUtils.getInstance().putLongNow(KEY_GPU_CLOCK_MAX, gpuClockMax);
                } else {
                    // An unreadable or non-numeric clock caches 0 so later instances skip the
                    // read, while this instance keeps -1.
                    SpUtils.getInstance().putLongNow(KEY_GPU_CLOCK_MAX, 0L);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public final void initScreenMetrics() {
        Display display = ((WindowManager) AppContextHolder.getContext()
                .getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);

        // Height comes first: a 1080 by 2340 portrait display gives "2340 X 1080".
        screenResolution = metrics.heightPixels + " X " + metrics.widthPixels;

        // The diagonal in inches comes from pixels over dots per inch on each axis. At 400 dpi,
        // 1080/400 = 2.7 and 2340/400 = 5.85, giving sqrt(7.29 + 34.22) ≈ 6.44. The result is
        // formatted to two decimals in the default locale.
        float x = (float) Math.pow(metrics.widthPixels / metrics.xdpi, 2);
        float y = (float) Math.pow(metrics.heightPixels / metrics.ydpi, 2);
        screenSize = String.format("%.2f", (float) Math.sqrt(x + y));
    }
}
