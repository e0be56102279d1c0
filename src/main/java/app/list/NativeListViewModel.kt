/*
 * Holds the state of a screen that shows a paged list, passing loading, search and caching to the
 * list use case and the sort choice to the sort repository. setArguments has to run first. It
 * stores the key, type, id and filter that the other methods read, and it tells the use case
 * whether the list is filtered. searchList builds a paged search from those arguments, the
 * selected filters, the current language and the sort key, then caches it in viewModelScope.
 * Banner ads are read from and saved to the ads container, and their display and clicks are
 * tracked.
 */
package app.list

import androidx.paging.cachedIn
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.liveData
import androidx.lifecycle.viewModelScope
import ads.AdsContainerRepository
import app.callback.ApplicationCallback
import app.translations.ListLabels
import language.LanguageRepository
import app.repository.ContainerRepository
import nativelist.NativeListSortRepository
import nativelist.NativeListSortRepositoryImpl
import app.thinglist.NativeListUseCase
import app.tracking.CdpTrackingScreenViewUseCase
import app.tracking.CdpTrackingBannerAdsUseCase
import translations.TranslationsRepository
import at.intros.api.models.AdLocation
import at.intros.api.models.BannerAdInfo
import at.intros.api.models.SortOption
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.launch

@HiltViewModel
class NativeListViewModel @Inject constructor(
    private val nativeListUseCase: NativeListUseCase,
    private val sortRepository: NativeListSortRepository,
    private val cdpTrackingScreenViewUseCase: CdpTrackingScreenViewUseCase,
    private val cdpTrackingBannerAddsUseCase: CdpTrackingBannerAdsUseCase,
    private val adsContainerRepository: AdsContainerRepository,
    containerRepository: ContainerRepository,
    private val languageRepository: LanguageRepository,
    translationsRepository: TranslationsRepository,
    applicationCallback: ApplicationCallback,
) : ViewModel() {

    private var listKey: String? = null
    private var listType: String? = null
    /**
     * Defaults to 0, and setArguments also turns a null id into 0, which loadListDetails treats as
     * no list.
     */
    private var listId: Long = 0
    private var filter: String? = null
    /**
     * True exactly when setArguments received a non-null filter; it chooses the title, the branch
     * in observeListMode and the value of getSortDisabled.
     */
    private var filtered: Boolean = false

    private val containers = containerRepository.getContainers().asLiveData()

    private val translations = translationsRepository.translations()
    private val appState: LiveData<ListLabels> = MutableLiveData(ListLabels())

    private val mutableLoading = MutableLiveData<Boolean>()
    private val loading: LiveData<Boolean> = mutableLoading

    private val mutableSearchActive = MutableLiveData<Boolean>()
    private val searchActive: LiveData<Boolean> = mutableSearchActive

    private val sortOptions = sortRepository.getSortOptions()

    private val listItems = nativeListUseCase.getListItems()

    /**
     * Returns null while the translations hold no value yet.
     */
    fun getAdTitle(): String? =
        if (filtered) {
            translations.value?.getFilteredListTitle()
        } else {
            translations.value?.getListTitle()
        }

    fun getItemCount() = nativeListUseCase.getItemCount()

    fun getSortOptions() = sortOptions

    fun getFilter(): String? = filter

    fun getLoading() = loading

    fun getTranslations() = translations

    /**
     * Each call builds a new LiveData whose block runs once it gets an active observer. An
     * unfiltered list applies the stored key, while a filtered one resets to the default sort
     * option. The emitted Unit only signals that the mode has been applied.
     */
    fun observeListMode() = liveData {
        if (!isFiltered()) {
            nativeListUseCase.applyListKey(listKey)
        } else {
            nativeListUseCase.applySortOption(NativeListSortRepositoryImpl.defaultOption())
        }
        emit(Unit)
    }

    fun getListItems() = listItems

    /**
     * The matching ignores case, so "Exhibitor_List" matches; a null listType gives false.
     */
    fun hasSupportedListType() =
        listType?.let { it.equals("exhibitor_list", true) } == true || listType?.let { it.equals("attendee_list", true) } == true || listType?.let { it.equals("product_list", true) } == true

    fun isFiltered() = filtered

    fun getSearchActive() = searchActive

    fun saveBannerAd(bannerAdd: BannerAdInfo) = viewModelScope.launch {
        // Only banners with both a content type and a name are stored in the container
        if (listOf(bannerAdd.contentType, bannerAdd.name).all { it != null }) {
            adsContainerRepository.saveBanner(bannerAdd.id, bannerAdd.contentType!!, bannerAdd.name!!)
        }
        // The click is tracked whether or not the banner was saved.
        cdpTrackingBannerAddsUseCase.trackBannerClicked(bannerAdd)
    }

    fun setArguments(listKey: String?, listType: String?, listId: Long?, filter: String?) {
        this.listKey = listKey
        this.listType = listType
        this.listId = listId ?: 0
        this.filter = filter
        this.filtered = filter != null

        // Only the filtered flag reaches the use case here; key, type and id are passed later by
        // the calls that need them.
        nativeListUseCase.setFiltered(filtered)
    }

    fun trackScreenView(id: Long) = viewModelScope.launch {
        cdpTrackingScreenViewUseCase.trackNativeList(id)
    }

    /**
     * Checks by listKey, which is still null before setArguments.
     */
    fun isListCached(): Boolean = nativeListUseCase.isCached(listKey)

    fun clearCache() {
        nativeListUseCase.clearCache()
    }

    /**
     * Sends the use case's current category and the stored filter with the id.
     */
    fun fetchList(id: Long) = viewModelScope.launch {
        nativeListUseCase.fetchList(id, getCategory(), getFilter())
    }

    fun getSelectedSortOption(): SortOption = sortRepository.getSelectedSortOption()

    fun getContainers() = containers

    fun getListId() = listId

    fun getListType() = listType

    fun getCategory() = nativeListUseCase.getCategory()

    /**
     * Loading goes true before the search is built and false as soon as the source is attached,
     * not when pages arrive. Without a selected sort key, the default option's key is used. Text
     * "" or null leaves searchActive false, and "abc" sets it true.
     */
    fun searchList(text: String?) = liveData {
        mutableLoading.postValue(true)
        val listResult =
            nativeListUseCase.search(
                    listId,
                    filter,
                    listKey,
                    text,
                    nativeListUseCase.getSelectedFilters(),
                    languageRepository.currentLanguageCode(),
                    sortRepository.getSelectedSortKey() ?: NativeListSortRepositoryImpl.defaultOption().key,
            ).cachedIn(
                viewModelScope,
            )
        // cachedIn keeps the loaded pages in viewModelScope, so they survive the observer being
        // re-created.
        emitSource(listResult)

        mutableLoading.postValue(false)
        mutableSearchActive.postValue(!text.isNullOrEmpty())
    }

    fun getAppState() = appState

    /**
     * Returns the banner right away, and the shown event is tracked in a separate coroutine only
     * for a non-null banner.
     */
    fun loadBannerAd(adLocation: AdLocation): BannerAdInfo? {
        val option = adsContainerRepository.getBannerAd(adLocation)
        viewModelScope.launch {
            option?.let { cdpTrackingBannerAddsUseCase.trackBannerShown(it) }
        }

        return option
    }

    /** The filters and the sort the list is shown with. */
    val appliedFilters get() = nativeListUseCase.getSelectedFilters()
    /**
     * Reads the sort repository on each access rather than keeping a copy.
     */
    val appliedSort get() = getSelectedSortOption()

    /** The list's name when the screen was opened without one; the list details hold none. */
    val listName: String? get() = null

    private val filtersChanged = MutableLiveData<Unit>()
    private val sortDisabled = MutableLiveData(false)
    private val refreshRequested = MutableLiveData<Boolean?>()

    fun getFiltersChanged(): LiveData<Unit> = filtersChanged

    /** Sorting is off for lists of a session (filtered lists keep the default order). */
    fun getSortDisabled(): LiveData<Boolean> = sortDisabled.also { it.value = filtered }

    fun getRefreshRequested(): LiveData<Boolean?> = refreshRequested

    fun getListKey() = listKey

    /** A list of a session's people (the screen was opened with a session filter). */
    fun isSessionList() = filtered

    /** Loads the list [id]'s details and reports the screen; a list id of 0 means none. */
    fun loadListDetails(id: Long) {
        if (id == 0L) return
        // Fetching and tracking each launch their own coroutine, so their order of completion is
        // not fixed.
        fetchList(id)
        trackScreenView(id)
    }
}
