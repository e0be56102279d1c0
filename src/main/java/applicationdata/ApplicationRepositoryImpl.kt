package applicationdata

import app.api.RestApi
import com.zenredor.database.GripDatabase

class ApplicationRepositoryImpl(
    private val restApi: RestApi,
    private val db: GripDatabase,
) : ApplicationRepository
