package app.meeting

class MeetingFeedRepositoryImpl(
    private val meetingRepository: MeetingRepository,
) : MeetingFeedRepository
