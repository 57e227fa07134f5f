package app.clean.core.main.data.model;

/**
 * One temperature reading in degrees Celsius; 0 means no reading.
 */
public class CpuTemperature {
    public double temperature;

    public CpuTemperature(double temperature) {
        this.temperature = temperature;
    }

    public double getTemperature() {
        return this.temperature;
    }

    @Override
    public String toString() {
        return "CpuTemperature{" + temperature + "}";
    }
}
