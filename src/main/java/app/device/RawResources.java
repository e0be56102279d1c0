/*
 * Holds the fixed integer that BeepPlayer opens as its sound.
 */
package app.device;

public abstract class RawResources {
  public static final int beepSound = 2131886089;
}
