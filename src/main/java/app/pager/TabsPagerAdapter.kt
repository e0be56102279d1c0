/*
 * Serves the pager's fragments by position from one list, pairing each fragment with a toolbar
 * flag looked up by the same position.
 */
package app.pager

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter

/**
 * The pages of the tabs screen, in the order they are added, each with whether the screen's top
 * toolbar shows over it.
 */
class TabsPagerAdapter(fragment: Fragment) : FragmentStateAdapter(fragment) {

    /**
     * Adding a page does not notify the pager, so all pages belong here before the adapter is
     * attached.
     */
    private val pages = mutableListOf<Pair<Fragment, Boolean>>()

    fun addFragment(fragment: Fragment, toolbarVisible: Boolean) {
        pages.add(fragment to toolbarVisible)
    }

    /**
     * Out-of-range positions give null here and false below instead of throwing.
     */
    fun getFragment(position: Int): Fragment? = pages.getOrNull(position)?.first

    fun isToolbarVisible(position: Int): Boolean = pages.getOrNull(position)?.second == true

    override fun getItemCount(): Int = pages.size

    override fun createFragment(position: Int): Fragment = pages[position].first
}
