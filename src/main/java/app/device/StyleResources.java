/*
 * Groups three fixed integer constants named after styles.
 */
package app.device;

public abstract class StyleResources {
  public static final int styleDefault = 2131952296;
  public static final int styleDialog = 2131952297;
  public static final int styleToolbar = 2131952298;
}
