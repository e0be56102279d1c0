/*
 * Implements the member-less view tracking interface; it holds the same five dependencies as the
 * other tracking classes but has no calls.
 */
package app.tracking

import applicationdata.ApplicationRepository
import datetime.CalendarUseCase
import user.UserRepository

class CdpTrackingViewUseCaseImpl(
    private val repository: CdpTrackingApi,
    private val applicationRepository: ApplicationRepository,
    private val userRepository: UserRepository,
    private val calendarUseCase: CalendarUseCase,
    private val dbVersion: String,
) : CdpTrackingViewUseCase
