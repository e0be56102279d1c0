package user

import app.api.RestApi
import com.zenredor.database.GripDatabase

class UserRepositoryImpl(
    private val restApi: RestApi,
    private val db: GripDatabase,
) : UserRepository
