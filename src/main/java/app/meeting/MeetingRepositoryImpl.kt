package app.meeting

import app.api.RestApi
import com.zenredor.database.GripDatabase
import user.UserRepository

class MeetingRepositoryImpl(
    private val userRepository: UserRepository,
    private val restApi: RestApi,
    private val db: GripDatabase,
) : MeetingRepository
