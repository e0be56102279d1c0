package app.meeting

import schedulefilter.ScheduleFilterUseCase
import user.UserRepository

class MeetingUseCaseImpl(
    private val userRepository: UserRepository,
    private val scheduleFilterUseCase: ScheduleFilterUseCase,
    private val meetingRepository: MeetingRepository,
) : MeetingUseCase
