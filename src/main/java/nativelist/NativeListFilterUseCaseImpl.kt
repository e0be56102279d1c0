package nativelist

import filter.FilterUseCase

class NativeListFilterUseCaseImpl(
    private val nativeListFilterRepository: NativeListFilterRepository,
    private val nativeListSortRepository: NativeListSortRepository,
    private val filterUseCase: FilterUseCase,
) : NativeListFilterUseCase
