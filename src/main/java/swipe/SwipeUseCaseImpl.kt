/*
 * Merges the backend's swipe cards into the caller's list. clear() resets only loaded, so
 * handedOver keeps answered cards out across reloads.
 */
package swipe

import at.intros.api.NetworkResponse
import at.intros.api.models.User

class SwipeUseCaseImpl(
    private val swipeRepository: SwipeRepository,
) : SwipeUseCase {

    /**
     * False until the first successful load after construction or clear(), which then hands a list
     * over even when nothing is new.
     */
    private var loaded = false

    /**
     * The cards handed over so far. One gone from the list since was answered: a reload the
     * backend served before the answer reached it must not bring that card back.
     */
    private val handedOver = HashSet<Long?>()

    override suspend fun loadCards(cards: ArrayList<User>, setCards: (ArrayList<User>) -> Unit, reportError: (String) -> Unit) {
        when (val response = swipeRepository.getCards()) {
            is NetworkResponse.Success -> {
                val known = cards.map { it.id }.toSet()
                // Example: cards holds ids 1 and 2, handedOver holds 1, 2 and 3, and the backend
                // returns 2, 3 and 4. Only 4 is fresh, and it is appended.
                val fresh = response.data.orEmpty().filter { it.id !in known && it.id !in handedOver }
                if (!loaded || fresh.isNotEmpty()) {
                    loaded = true
                    handedOver += fresh.map { it.id }
                    setCards(ArrayList(cards + fresh))
                }
            }
            is NetworkResponse.Error -> reportError(response.message)
        }
    }

    override fun clear() {
        loaded = false
    }
}
