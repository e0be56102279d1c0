package datetime

class CalendarUseCaseImpl : CalendarUseCase
