package homefeed

import app.api.RestApi
import com.zenredor.database.GripDatabase
import user.UserRepository

class HomeFeedRepositoryImpl(
    private val userRepository: UserRepository,
    private val restApi: RestApi,
    private val db: GripDatabase,
) : HomeFeedRepository
