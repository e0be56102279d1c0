/*
 * Callback interface that receives the near or far decision from each qualifying light reading.
 */
package app.control;

/** Told by app.device.AmbientLightListener whether something is near the device (a dark reading) or not. */
public interface ScreenPower {
  void setNear(boolean near);
}
