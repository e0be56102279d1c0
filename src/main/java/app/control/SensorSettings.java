/*
 * Callback interface that gates whether the light listener registers at all when started.
 */
package app.control;

/** Whether the user lets app.device.AmbientLightListener read the sensor. */
public interface SensorSettings {
  boolean isProximityEnabled();
}
