package swipe

import at.intros.api.models.User

/**
 * Swiping through people.
 */
interface SwipeUseCase {
    /**
     * Adds the backend's cards that are not in [cards] yet behind them and hands the list to
     * [setCards]: on the first load (since [clear]) always, later only when new cards came. A card
     * handed over before and no longer in [cards] (answered) is not added again.
     */
    suspend fun loadCards(cards: ArrayList<User>, setCards: (ArrayList<User>) -> Unit, reportError: (String) -> Unit)

    /** Forgets the loads so far, so the next load hands its list over again. */
    fun clear()
}
