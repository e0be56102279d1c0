package app.chat.repository

import app.meeting.MeetingRepository

class ChatUseCaseImpl(
    private val chatRepository: ChatRepository,
    private val meetingRepository: MeetingRepository,
) : ChatUseCase
