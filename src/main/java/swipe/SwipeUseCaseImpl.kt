package swipe

class SwipeUseCaseImpl(
    private val swipeRepository: SwipeRepository,
) : SwipeUseCase
