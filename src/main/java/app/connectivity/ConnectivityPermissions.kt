/*
 * Builds the runtime permission list that proximity sync asks for, which depends on the device's
 * API level.
 */
package app.connectivity

import android.Manifest
import android.os.Build

/**
 * What the proximity sync needs granted: fine location, and from API 31 on the Bluetooth
 * connect and scan rights.
 */
object ConnectivityPermissions {
    fun getPermissions(): Array<String> = buildList {
        add(Manifest.permission.ACCESS_FINE_LOCATION)
        // BLUETOOTH_CONNECT and BLUETOOTH_SCAN are runtime permissions only from API 31 (S), so
        // older devices are asked for location alone.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            add(Manifest.permission.BLUETOOTH_CONNECT)
            add(Manifest.permission.BLUETOOTH_SCAN)
        }
    }.toTypedArray()
}
