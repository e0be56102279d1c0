/*
 * Offers a plain form of navigate and a guarded form that checks the current destination first.
 */
package app.ui

import androidx.navigation.NavController
import androidx.navigation.NavDirections

/**
 * No destination check here, unlike navigateSafely.
 */
fun navigate(navController: NavController, directions: NavDirections) = navController.navigate(directions)

/**
 * Navigates only when the current destination has the action, so a second tap while the next
 * screen opens does nothing instead of throwing.
 */
fun NavController.navigateSafely(directions: NavDirections) {
    // A null current destination also skips navigation.
    if (currentDestination?.getAction(directions.actionId) != null) {
        navigate(directions)
    }
}
