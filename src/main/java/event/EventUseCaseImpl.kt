package event

class EventUseCaseImpl(
    private val repository: EventRepository,
) : EventUseCase
