/*
 * Supplies the location permissions, fine and coarse, that are asked for together.
 */
package app.connectivity

import android.Manifest

/** What showing the user's place on the floor plan needs granted: the location rights. */
object LocationPermissions {
    fun permissions(): Array<String> =
        arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
}
