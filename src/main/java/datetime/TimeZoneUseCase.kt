package datetime

/**
 * Which time zone times are shown in.
 */
interface TimeZoneUseCase
