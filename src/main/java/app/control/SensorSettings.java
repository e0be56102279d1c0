package app.control;

/** Whether the user lets app.device.ProximityListener read the sensor. */
public interface SensorSettings {
  boolean isProximityEnabled();
}
