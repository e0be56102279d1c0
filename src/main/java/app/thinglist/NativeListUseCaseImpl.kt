package app.thinglist

import ads.AdsContainerRepository
import nativelist.NativeListFilterUseCase
import nativelist.NativeListSortRepository
import thing.ThingRepository

class NativeListUseCaseImpl(
    private val filterUseCase: NativeListFilterUseCase,
    private val nativeListSortRepository: NativeListSortRepository,
    private val adsContainerRepository: AdsContainerRepository,
    private val thingRepository: ThingRepository,
) : NativeListUseCase
