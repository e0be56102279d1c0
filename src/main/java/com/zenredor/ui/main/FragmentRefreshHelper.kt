/*
 * Refreshes whatever fragment a caller hands it, choosing by type: a Refreshable fragment
 * refreshes itself, a TabsFragment passes the refresh on to the page it shows, and any other
 * fragment is left alone. It keeps no state, and @JvmStatic lets Java call refresh as a static
 * method.
 */
package com.zenredor.ui.main

import androidx.fragment.app.Fragment
import app.base.Refreshable
import app.tabs.TabsFragment

/**
 * Helper for refreshing a fragment, or the current page of a tabs fragment.
 */
object FragmentRefreshHelper {

    /**
     * Refreshes the fragment, or the current page of a [TabsFragment].
     */
    @JvmStatic
    fun refresh(fragment: Fragment) {
        refreshFragment(fragment)
    }

    /**
     * Refreshes the fragment if it is [Refreshable]; for a [TabsFragment] refreshes its current page instead.
     */
    private fun refreshFragment(fragment: Fragment) {
        // A TabsFragment that is itself Refreshable matches the first branch, so only it
        // refreshes, not its page. Other fragments are ignored.
        when (fragment) {
            is Refreshable -> fragment.refresh()
            is TabsFragment -> {
                // The as? cast also skips a null page or a page that is not Refreshable.
                val currentPage = fragment.getCurrentFragment()
                (currentPage as? Refreshable)?.refresh()
            }
        }
    }

}
