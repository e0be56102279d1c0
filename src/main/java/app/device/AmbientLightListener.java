/*
 * Turns ambient light readings into near or far calls on ScreenPower. start registers for the
 * default light sensor only when SensorSettings allows it, and stop unregisters. A reading at or
 * below 45 lux reports near, and one at or above 450 reports far. The Handler is created in the
 * constructor, so the constructing thread must have a Looper, and every setNear call runs there.
 */
package app.device;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;

import app.control.ScreenPower;
import app.control.SensorSettings;

/**
 * Listens for sensor readings while enabled in settings and forwards near or far changes to the
 * screen power control through a handler.
 */
public final class AmbientLightListener implements SensorEventListener {

  private final Context context;
  private final SensorSettings sensorSettings;
  private final ScreenPower screenPower;
  private final Handler handler;
  /**
   * Non-null only after start has registered for it; stop clears it.
   */
  private Sensor sensor;

  public AmbientLightListener(
      Context context,
      ScreenPower screenPower,
      SensorSettings sensorSettings) {
    this.context = context;
    this.screenPower = screenPower;
    this.sensorSettings = sensorSettings;
    handler = new Handler();
  }

  /**
   * Leaves sensor null when the setting is off or no sensor exists, so stop() then has nothing to
   * unregister.
   */
  public void start() {
    // With the setting off nothing registers, and no readings arrive.
    if (sensorSettings.isProximityEnabled()) {
      SensorManager sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
      // Sometimes, the sensor is unavailable.
      sensor = sensorManager.getDefaultSensor(Sensor.TYPE_LIGHT);
      if (sensor != null) {
        sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_NORMAL);
      }
    }
  }

  public void stop() {
    if (sensor != null) {
      SensorManager sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
      // unregisterListener(this) removes this listener from every sensor it was registered for.
      sensorManager.unregisterListener(this);
      sensor = null;
    }
  }

  @Override
  public void onSensorChanged(SensorEvent se) {
    // values[0] of a TYPE_LIGHT event is the illuminance in lux.
    float lux = se.values[0];
    // With no screen power control, readings are dropped.
    if (screenPower == null) {
      return;
    }
    // Readings between 45 and 450 post nothing, so the last state holds; for example, 100 neither
    // turns the screen on nor off.
    if (lux <= 45.0f) {
      // For example, 10 lux posts near = true.
      postProximity(true);
    } else if (lux >= 450.0f) {
      // For example, 600 lux posts near = false.
      postProximity(false);
    }
  }

  private void postProximity(boolean near) {
    // Runs setNear on the looper of the thread that built this listener.
    handler.post(() -> applyProximity(near));
  }

  private void applyProximity(boolean near) {
    // Called on the handler's thread, not directly from the sensor callback.
    screenPower.setNear(near);
  }

  @Override
  public void onAccuracyChanged(Sensor sensor, int i) {
    // Do nothing
  }

}
