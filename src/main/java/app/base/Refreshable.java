/*
 * Declares one refresh callback for implementing classes to supply.
 */
package app.base;

public interface Refreshable {
  void refresh();
}
