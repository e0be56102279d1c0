package eventprogram

import at.intros.api.models.EventProgramItem

import app.repository.ContainerRepository
import datetime.TimeZoneUseCase
import eventprogramfilter.EventProgramFilterUseCase
import language.LanguageRepository

class EventProgramUseCaseImpl(
    private val containerRepository: ContainerRepository,
    private val eventProgramRepository: EventProgramRepository,
    private val filterUseCase: EventProgramFilterUseCase,
    private val timeZoneUseCase: TimeZoneUseCase,
    private val languageRepository: LanguageRepository,
) : EventProgramUseCase {
    // The programme is loaded per screen (the schedule's own calls); nothing is kept ahead of it.
    override fun load() = Unit

    override fun getEventProgram(sessionId: String): EventProgramItem? = null
}
