/*
 * Reports availability; isAvailable returns true in every case.
 */
package app.base;

public abstract class FeatureSupport {

  public static boolean isAvailable() {
    return true;
  }

}
