/*
 * Passes a tap on the deck to onClick only when the tapped object is a User; the position and the
 * callback's result are ignored.
 */
package app.cards

import at.intros.api.models.User
import com.lorentzos.flingswipe.SwipeFlingAdapterView

/** A tap on the top card reports its user. */
class SwipeItemClickListener(private val onClick: (User) -> Any?) : SwipeFlingAdapterView.OnItemClickListener {
    override fun onItemClicked(itemPosition: Int, dataObject: Any?) {
        (dataObject as? User)?.let(onClick)
    }
}
