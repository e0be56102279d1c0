package filter

class TempFilterUseCaseImpl : TempFilterUseCase
