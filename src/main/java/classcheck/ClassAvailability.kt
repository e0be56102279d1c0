/*
 * Checks whether a named class is loadable, logging a dependency hint and returning false
 * otherwise.
 */
package classcheck

import logging.Logger

fun isClassAvailable(className: String): Boolean = try {
    Class.forName(className)
    true
} catch (e: ClassNotFoundException) {
    Logger.log("Could not find $className. If expected, import the dependency into your app.")
    false
}
