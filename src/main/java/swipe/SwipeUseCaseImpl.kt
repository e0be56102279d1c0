package swipe

import at.intros.api.NetworkResponse
import at.intros.api.models.User

class SwipeUseCaseImpl(
    private val swipeRepository: SwipeRepository,
) : SwipeUseCase {

    private var loaded = false

    override suspend fun loadCards(cards: ArrayList<User>, setCards: (ArrayList<User>) -> Unit, reportError: (String) -> Unit) {
        // [cards] is the deck's own list: a card answered while this load runs leaves it, and must
        // not come back from an answer that the backend gave before it had the user's answer.
        val before = cards.map { it.id }.toSet()
        when (val response = swipeRepository.getCards()) {
            is NetworkResponse.Success -> {
                val known = cards.map { it.id }.toSet()
                val fresh = response.data.orEmpty().filter { it.id !in known && it.id !in before }
                if (!loaded || fresh.isNotEmpty()) {
                    loaded = true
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
