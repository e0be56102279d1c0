/*
 * Groups two fixed integer constants named after layouts.
 */
package app.device;

public abstract class LayoutResources {
  public static final int layoutSplash = 2131493156;
  public static final int layoutPlayer = 2131493157;
}
