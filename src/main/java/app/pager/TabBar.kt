/*
 * Recolours the tab bar so that one tab looks selected. It is stateless: every call walks all
 * title–icon pairs again instead of remembering the previous selection.
 */
package app.pager

import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.zenredor.R

/** The tab bar of the tabs screen. */
object TabBar {

    enum class Tab { HOME, CHAT, SCHEDULE, NOTIFICATIONS, MORE }

    /**
     * Colours the title and icon of the tab at [position] with [selectedColor] and the others
     * with the unselected colour.
     */
    fun highlightTab(position: Int, tabs: List<Pair<TextView, ImageView>>, selectedColor: Int) {
        // Position is compared with the list index, so a position outside 0 until tabs.size leaves
        // every tab unselected.
        tabs.forEachIndexed { index, (title, icon) ->
            val color = if (index == position) {
                selectedColor
            } else {
                ContextCompat.getColor(title.context, R.color.main_tab_unselected)
            }
            title.setTextColor(color)
            icon.setColorFilter(color)
        }
    }
}
