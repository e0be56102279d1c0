/*
 * Groups four fixed integer constants named after colors.
 */
package app.device;

public abstract class ColorResources {
  public static final int colorPrimary = 2131035010;
  public static final int colorSecondary = 2131035011;
  public static final int colorError = 2131035014;
  public static final int colorOnSurface = 2131035015;
}
