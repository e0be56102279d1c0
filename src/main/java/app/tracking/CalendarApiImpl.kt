package app.tracking

import app.api.RestApi

class CalendarApiImpl(
    private val restApi: RestApi,
) : CalendarApi
