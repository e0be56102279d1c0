package datetime

class TimeZoneUseCaseImpl : TimeZoneUseCase
