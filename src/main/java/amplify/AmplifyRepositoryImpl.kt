package amplify

import app.api.RestApi

class AmplifyRepositoryImpl(
    private val restApi: RestApi,
) : AmplifyRepository
