/*
 * Adapts the fling view's callbacks to the screen's lambdas, passing only User cards on and
 * ignoring other objects.
 */
package app.cards

import android.view.View
import at.intros.api.models.User
import com.lorentzos.flingswipe.SwipeFlingAdapterView
import kotlinx.coroutines.Job

/**
 * The deck's fling events: a card thrown left or right reports its user, dragging reports the
 * offset (-1 left .. 1 right), and a deck running low asks for more cards. Cards leave the deck
 * through the view model's card list (an answered card is dropped from it), so the adapter's
 * first object is not removed here: a card whose swipe was not answered (the first swipe's
 * explanation) comes back.
 */
class SwipeFlingListener(
    private val onLeft: (User) -> Unit,
    private val onRight: (User) -> Unit,
    private val onScroll: (Float) -> View?,
    private val onAboutToEmpty: () -> Job,
) : SwipeFlingAdapterView.onFlingListener {

    override fun removeFirstObjectInAdapter() {}

    override fun onLeftCardExit(dataObject: Any?) {
        (dataObject as? User)?.let(onLeft)
    }

    override fun onRightCardExit(dataObject: Any?) {
        (dataObject as? User)?.let(onRight)
    }

    /**
     * The remaining count is not passed on, and the returned Job is not awaited, so loading more
     * runs alongside the deck.
     */
    override fun onAdapterAboutToEmpty(itemsInAdapter: Int) {
        onAboutToEmpty()
    }

    /**
     * The view returned by onScroll is not used here.
     */
    override fun onScroll(scrollProgressPercent: Float) {
        onScroll.invoke(scrollProgressPercent)
    }
}
