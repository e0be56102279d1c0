package leads

import api.NetworkInfo

class LeadsUseCaseImpl(
    private val leadsRepository: LeadsRepository,
    private val networkInfo: NetworkInfo,
) : LeadsUseCase
