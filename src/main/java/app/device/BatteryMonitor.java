/*
 * Runs an idle callback five minutes after scheduling while the stored plug flag is set, and
 * updates that flag from battery broadcasts. start registers the receiver and schedules; each
 * broadcast posts the new flag to the handler, which reschedules while registered; stop cancels
 * pending work and unregisters. The handler uses the looper of the thread that built the monitor,
 * so that thread needs a looper.
 */
package app.device;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Handler;

public final class BatteryMonitor {

  private final Context context;
  private final BroadcastReceiver batteryReceiver;
  private Runnable idleCallback;
  private Handler handler;
  private boolean pluggedIn;
  private boolean registered = false;

  public BatteryMonitor(Context context, Runnable idleCallback) {
    this.context = context;
    this.idleCallback = idleCallback;
    this.batteryReceiver = new BatteryReceiver();
    handler = new Handler();
  }

  private void cancelPending() {
    // A null token removes everything queued on this handler, both the idle callback and posted
    // flag updates.
    handler.removeCallbacksAndMessages(null);
  }

  private void setPlugged(boolean plugged) {
    pluggedIn = plugged;
    if (registered) {
      schedule();
    }
  }

  private void register() {
    // The guard stops double registration; the battery broadcast is sticky, so onReceive soon runs
    // with the current state.
    if (!registered) {
      context.registerReceiver(
          batteryReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
      registered = true;
    }
  }

  private void unregister() {
    // Guarded because unregistering a receiver that is not registered throws.
    if (registered) {
      context.unregisterReceiver(batteryReceiver);
      registered = false;
    }
  }

  public void schedule() {
    // Each call restarts the countdown: 5 * 60 * 1000 = 300000 ms after the latest schedule, and a
    // false flag only cancels.
    cancelPending();
    if (pluggedIn) {
      handler.postDelayed(idleCallback, 5 * 60 * 1000);
    }
  }

  public void stop() {
    cancelPending();
    unregister();
  }

  public void start() {
    register();
    schedule();
  }

  private final class BatteryReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
      String action = intent.getAction();
      if (Intent.ACTION_BATTERY_CHANGED.equals(action)) {
        int plugged = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1);
        boolean nowPluggedIn = plugged <= 0;
        handler.post(() -> notifyPlugged(nowPluggedIn));
      }
    }

    private void notifyPlugged(boolean plugged) {
      setPlugged(plugged);
    }
  }
}
