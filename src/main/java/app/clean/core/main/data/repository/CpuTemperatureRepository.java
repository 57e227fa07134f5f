package app.clean.core.main.data.repository;

import android.content.Intent;
import android.os.BatteryManager;

import app.clean.core.main.data.model.CpuTemperature;

import device.battery.BatteryInfo;
import io.reactivex.Maybe;

/**
 * Reads the device temperature from the system: the sticky battery broadcast's temperature extra
 * (tenths of a degree, so 365 is 36.5 °C). Empty when the system gives no reading.
 */
public class CpuTemperatureRepository {

    public static Maybe<CpuTemperature> getCpuTemperature() {
        return Maybe.fromCallable(() -> {
            Intent battery = BatteryInfo.getBatteryIntent();
            int tenths = battery == null ? 0 : battery.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0);
            return tenths == 0 ? null : new CpuTemperature(tenths / 10.0);
        });
    }
}
