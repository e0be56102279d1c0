/*
 * Keeps the local event table in step with the backend and assembles the event the user joins.
 * fetchHomeFeed fetches the event list, deletes stored events the server no longer lists, resets
 * the user's current event when it was among them, and inserts merged rows whose sortOrder follows
 * the server's order. joinContainer checks the stored user and permissions and fetches the joined
 * event. It then fills the event's permissions, theme and hosted-buyer fields in parallel through
 * loadAndSyncContainers before saving it. The selected event is found by matching the id kept in
 * secure preferences against the observed table.
 */
package app.repository

import androidx.lifecycle.LiveData
import androidx.lifecycle.map
import app.feed.CurrentUser
import ads.AdsContainerRepository
import app.api.RestApi
import app.chat.repository.ChatRepository
import homefeed.HomeFeedRepository
import language.LanguageRepository
import app.mapper.toContainer
import app.mapper.toContainers
import app.container.ContainerEntity
import app.container.ContainerTheme
import app.container.PermissionState
import permissions.UserPermissionsRepository
import app.result.ResultStatus
import app.result.withError
import user.UserRepository
import at.intros.api.NetworkResponse
import at.intros.api.models.HostedBuyerInfo
import at.intros.api.models.containerConfig.ContainerConfigData
import at.intros.api.models.containerConfig.ContainerConfigResponse
import com.zenredor.App
import com.zenredor.database.GripDatabase
import com.zenredor.ui.launcher.LauncherViewModel
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.withContext

/**
 * Combines RestApi calls with the local GripDatabase. All suspending work runs on
 * ioCoroutineContext, which defaults to Dispatchers.IO and can be replaced.
 */
class ContainerRepositoryImpl(
    private val userRepository: UserRepository,
    private val userPermissionsRepository: UserPermissionsRepository,
    private val homeFeedRepository: HomeFeedRepository,
    private val chatRepository: ChatRepository,
    private val adsContainerRepository: AdsContainerRepository,
    private val languageRepository: LanguageRepository,
    private val restApi: RestApi,
    private val db: GripDatabase,
    private val ioCoroutineContext: CoroutineContext = Dispatchers.IO,
) : ContainerRepository {

    override suspend fun fetchHomeFeed(): ContainersLoadResult = withContext(ioCoroutineContext) {
        // Errors are ignored here; callers see them only through the returned status.
        val containerResult = fetchContainerList {}
        // Set when the user's current event was removed, or when any new event was stored.
        var userHasNewContainer = false
        if (containerResult.first == ResultStatus.SUCCESS) {
            val containerIds = containerResult.second?.map { it.id }
            // Ids are read once, before the delete below, so the removed and the new lists are
            // both computed from the same snapshot.
            val storedIds = db.containerDao().loadIds()
            // Counter for the associate below; it starts at zero so that positions equal list
            // indexes.
            var index = 0
            // Maps each fetched id to its position in the server list, e.g. ids [7, 3, 9] give
            // {7=0, 3=1, 9=2}; if an id repeats, its last position wins.
            val containerIndex = containerResult.second?.associate { it.id to index++ }

            // These are expired ids that the server no longer lists. Because this step only runs
            // on success, containerIds is never null here.
            val removedIds = storedIds.filter { containerIds?.contains(it) == false }
            // Only the event id on the stored user is checked; a user without one is never reset.
            val currentUserId = userRepository.fetchCurrentUser()?.containerId
            if (currentUserId != null && removedIds.contains(currentUserId)) {
                userHasNewContainer = true
                // The reset happens before the delete below.
                userRepository.resetCurrentContainer()
            }

            // Runs even with an empty list, for example when every stored id is still listed.
            db.containerDao().deleteIds(removedIds)

            // These are fetched ids that loadIds did not return. If there are none, nothing
            // is inserted and the new-container flag stays as set above.
            val newContainers = containerIds?.filterNot { storedIds.contains(it) }
            if (newContainers?.isNotEmpty() == true) {
                // When new ids exist, all pending rows are merged with the full fetched list, so
                // rows already stored also get fresh data and a new sortOrder, not only the new
                // ones.
                val pendingContainers = db.containerDao().fetchPending()
                val pending = pendingContainers.associateBy { it.id }
                // On success the fetched list is never null, so the empty map is only a fallback.
                val results = containerResult.second?.associateBy { it.id } ?: emptyMap()
                // Fetched containers replace stored ones with the same id
                val mergedContainers = (pending + results).values.toList()
                mergedContainers.forEach {
                    // Containers that are only stored locally get no position in the fetched list,
                    // so their sortOrder becomes null.
                    it.sortOrder = containerIndex?.get(it.id)
                }
                // Writes every merged row, the new ones and those already stored.
                db.containerDao().insertAll(mergedContainers)
                userHasNewContainer = true
            }
        }
        // Stored pending containers are returned even when the fetch failed; in that case the flag
        // is always false.
        ContainersLoadResult(containerResult.first, db.containerDao().fetchPending(), userHasNewContainer)
    }

    override fun observeContainers(): LiveData<List<ContainerEntity>> {
        // Reads straight from the DAO; no backend call is made.
        return db.containerDao().observeStatus()
    }

    override suspend fun joinContainer(onError: ((message: String) -> Unit)?): ResultStatus = withContext(ioCoroutineContext) {
        val userResult = userRepository.fetchCurrentUser()

        // The checks run in order. A missing user or a user without an id gives USER_ERROR, and
        // missing permissions give PERMISSIONS_ERROR. The network is contacted only after all
        // three checks pass.
        val result = if (userResult == null) {
            ResultStatus.USER_ERROR
        } else {
            // Fetched only when a user exists; the map is passed on so that loadAndSyncContainers
            // can look up this event's entry by id.
            val permissionsResult = userPermissionsRepository.fetchPermissions()
            if (permissionsResult == null) {
                ResultStatus.PERMISSIONS_ERROR
            } else {
                var result = ResultStatus.SUCCESS

                // The join request uses the user's own id, while loadAndSyncContainers also needs
                // the user's containerId.
                val userId = userResult.id
                if (userId != null) {
                    // selectedContainerId is null when nothing has been picked, and the request is
                    // then sent with null.
                    when (val apiResponse = restApi.getContainerJoined(userId, selectedContainerId())) {
                        is NetworkResponse.Success -> {
                            // A success with no body, or a body the mapper rejects, still returns
                            // SUCCESS but saves nothing.
                            apiResponse.data?.let { container ->
                                container.toContainer().let { joinedContainer ->
                                    // Keep the stored position, otherwise append after the last stored container
                                    val storedSortOrder = db.containerDao().loadById(joinedContainer.id)?.sortOrder
                                    // For example, if the last pending container has sortOrder 4,
                                    // a newly joined container gets 5.
                                    joinedContainer.sortOrder = storedSortOrder
                                        ?: db.containerDao().fetchPending().lastOrNull()?.sortOrder?.plus(1)
                                    // The sync fills joinedContainer's fields in place, so it has
                                    // to finish before the save below or the stored row would lack
                                    // permissions, theme and hosted-buyer state.
                                    loadAndSyncContainers(joinedContainer, permissionsResult, userResult)
                                    // Because the save comes after the sync, an exception in any
                                    // sync job propagates and skips it.
                                    db.containerDao().saveItem(joinedContainer)
                                }
                            }
                        }
                        is NetworkResponse.Error.Other -> {
                            // The callback, when given, gets the message before the status is set;
                            // a null callback only loses the message.
                            onError?.invoke(apiResponse.message)
                            result = ResultStatus.NETWORK_ERROR
                        }
                        is NetworkResponse.Error.HttpError -> {
                            onError?.invoke(apiResponse.message)
                            // A server failure while joining is reported as NO_CURRENT_CONTAINER,
                            // not as USER_ERROR.
                            result = ResultStatus.NO_CURRENT_CONTAINER.withError(apiResponse)
                        }
                    }
                } else {
                    // A user without an id fails here, after permissions have already been
                    // fetched.
                    result = ResultStatus.USER_ERROR
                }
                result
            }
        }
        return@withContext result
    }

    override suspend fun fetchSavedContainers(): Int = withContext(ioCoroutineContext) {
        // Counts stored rows on the IO context; nothing comes from the backend.
        db.containerDao().count()
    }

    override fun searchContainers(
        search: String,
    ): LiveData<List<ContainerEntity>> {
        // The search key goes to the DAO unchanged, with no trimming or case change here.
        return db.containerDao().observeByKey(search)
    }

    /**
     * The selected id is read again on every emission of the table, so a new selection only shows
     * once the table next emits.
     */
    override fun selectedContainerLive(): LiveData<ContainerEntity?> = db.containerDao().observeAll().map { containers ->
        val selected = App.instance.getSecurePreferences().getLong(LauncherViewModel.CONTAINER_ID, 0L)
        // If the selected event is not stored, null is emitted.
        containers.firstOrNull { it.id == selected }
    }

    /** The event the user picked (ContainerPickerUseCase); null before a pick. */
    private fun selectedContainerId(): Long? =
        App.instance.getSecurePreferences().getLong(LauncherViewModel.CONTAINER_ID, 0L).takeIf { it != 0L }

    override fun observeAllContainers(): LiveData<List<ContainerEntity>> {
        return db.containerDao().observeAll()
    }

    override suspend fun getContainerByCode(code: String): ContainerEntity? {
        // Local lookup only; the backend is not asked.
        return db.containerDao().fetchByKey(code)
    }

    private suspend fun loadAndSyncContainers(
        container: ContainerEntity,
        permissions: Map<Long, PermissionEntry>?,
        user: CurrentUser?,
    ) = withContext(ioCoroutineContext) {
        // Nothing is loaded when the user has no containerId.
        user?.containerId?.let {
            // A user with a containerId but no id skips the whole sync, leaving the container as
            // the mapper built it.
            val userId = user.id ?: return@let
            // The six jobs run concurrently and each writes a different field of the container.
            // The chat and ad jobs only refresh their own repositories and their results are
            // dropped. If any job throws, the others are cancelled and the exception propagates.
            awaitAll(
                async {
                    // Fetched inside the job, so the profile editing permission is read afresh on
                    // each join.
                    val pep = userPermissionsRepository.fetchProfileEditingPermission()
                    // If there is no permission entry for this container id, isAllowed and
                    // isVisible stay null. isBlocked is false unless the editing permission is
                    // explicitly blocked.
                    container.permissions = PermissionState(
                        isAllowed = permissions?.get(container.id)?.isAllowed,
                        isVisible = permissions?.get(container.id)?.isVisible,
                        isBlocked = pep?.blocked == true,
                        pepMessage = pep?.text,
                        pepLink = pep?.link,
                        pepLinkLabel = pep?.linkLabel,
                    )
                },
                async {
                    // If the code is missing or the config request fails, the existing theme is
                    // left as it is.
                    fetchContainerConfig(container)?.data?.let {
                        // When the config arrives, a new theme replaces the old one whole; fields
                        // from missing style or general sections become null, and nothing carries
                        // over from the previous theme.
                        val style = it.containerConfig?.configStyle
                        // The crowd key, secret and token are taken from the general config and
                        // stored inside the theme.
                        val connected = it.containerConfig?.configGeneral?.crowdConnected
                        val application = it.application
                        container.theme = ContainerTheme(
                            themePageBg = style?.homePageBackgroundColor,
                            themeMainBgColor = style?.themePrimaryBgColor,
                            themeMainColorHighContrast20 = style?.themePrimaryColorHighContrast20,
                            themeMainColorLowContrast10 = style?.themePrimaryColorLowContrast10,
                            themeMainColorOpacity30 = style?.themePrimaryColorOpacity30,
                            themeMainColorOpacity75 = style?.themePrimaryColorOpacity75,
                            themeMainColorTextIcon = style?.themePrimaryTextColor,
                            themeNavBgColor = style?.themeNavBgColor,
                            themeNavBgColorHighContrast10 = style?.themeNavBgColorHighContrast10,
                            themeNavBgColorHighContrast20 = style?.themeNavBgColorHighContrast20,
                            themeNavTextIcon = style?.themeNavTextIconColor,
                            themeNavTextIconOpacity50 = style?.themeNavTextIconColorOpacity50,
                            themeContentBgColor = style?.themeContentBgColor,
                            themeContent10 = style?.themeContentBgColorHighContrast10,
                            themeContent10Opacity50 = style?.themeContentBgColorHighContrast10Opacity50,
                            themeContent20 = style?.themeContentBgColorHighContrast20,
                            themeContentTextIcon = style?.themeContentTextIconColor,
                            themeContentTextIconOpacity50 = style?.themeContentTextIconColorOpacity50,
                            themeMainBgColor2 = style?.themeMainBgColor,
                            themeMainBgColor10 = style?.themeMainBgColorHighContrast10,
                            themeMainTextIcon2 = style?.themeMainTextIconColor,
                            crowdKey = connected?.key,
                            crowdSecret = connected?.secret,
                            crowdToken = connected?.token,
                            poweredByLogo = application?.style?.showPoweredByGrip == true,
                            meetingsType = it.containerConfig?.configGeneral?.virtualMeetingRoomProvider,
                            contactSharingOptions = it.containerConfig?.configGeneral?.contactSharingOptions,
                            containerPrivacyUrl = getPrivacyPolicyUrl(it),
                            ticketsEnabled = style?.ticketsEnabled,
                            profileLinkUrl = style?.profileLinkUrl,
                        )
                    }
                },
                async {
                    // Phase and mode come from two separate hosted buyer requests; each becomes
                    // null when its request fails.
                    container.hostedBuyerPhase = fetchHostedBuyerState(container.id, userId)?.phase
                    container.hostedBuyerMode = fetchHostedBuyerState(container.id, userId)?.mode
                },
                async {
                    // A null isHostedBuyer is sent as false.
                    container.hostedBuyerFlag = homeFeedRepository.updateHostedBuyer(container.id, userId = userId, container.isHostedBuyer == true)
                },
                async {
                    chatRepository.syncMessagesForChat("")
                },
                async {
                    adsContainerRepository.fetchAds()
                }
            )
        }

    }

    /**
     * fetchHomeFeed passes an empty callback, so error messages are dropped on that path.
     */
    private suspend fun fetchContainerList(onError: ((message: String) -> Unit)?): Pair<ResultStatus, List<ContainerEntity>?> = withContext(ioCoroutineContext) {
        when (val apiResponse = restApi.getContainers()) {
            is NetworkResponse.Success -> {
                // A success with no body becomes an empty list, so SUCCESS always comes with a
                // non-null list.
                Pair(ResultStatus.SUCCESS, apiResponse.data?.let { response -> response.toContainers() } ?: ArrayList())
            }
            is NetworkResponse.Error.Other -> {
                onError?.invoke(apiResponse.message)
                Pair(ResultStatus.NETWORK_ERROR, null)
            }
            is NetworkResponse.Error.HttpError -> {
                onError?.invoke(apiResponse.message)
                // Connection failures map to NETWORK_ERROR, and server failures map to USER_ERROR
                // with the error attached. Both carry a null list.
                Pair(ResultStatus.USER_ERROR.withError(apiResponse), null)
            }
        }
    }

    private suspend fun fetchContainerConfig(container: ContainerEntity): ContainerConfigResponse? = withContext(ioCoroutineContext) {
        return@withContext container.code?.let {
            // Spaces are stripped from the code before the request, e.g. "AB 12" becomes "AB12".
            // If the code is null, no request is made. Every error type collapses to null.
            when (val apiResponse = restApi.getContainerConfig(it.replace(" ", ""))) {
                is NetworkResponse.Success -> {
                    // A success without a body also gives null.
                    apiResponse.data
                }
                is NetworkResponse.Error -> {
                    null
                }
            }
        }
    }


    /**
     * Any error gives null, so the phase or mode ends up null instead of failing the sync.
     */
    private suspend fun fetchHostedBuyerState(containerId: Long, userId: Long): HostedBuyerInfo? = withContext(ioCoroutineContext) {
        when (val apiResponse = restApi.getHostedBuyerState(containerId, userId)) {
            is NetworkResponse.Success -> {
                apiResponse.data
            }
            is NetworkResponse.Error -> {
                null
            }
        }
    }

    // First agreement matching the current or the fallback language
    private fun getPrivacyPolicyUrl(data: ContainerConfigData): String =
        data.containerConfig?.userAgreements
            ?.filter { agreement ->
                agreement?.locationCode?.contains(languageRepository.currentLanguageCode(), true) == true
                    || agreement?.locationCode?.endsWith(languageRepository.fallbackLanguageCode(), true) == true
            }
            ?.firstOrNull()?.privacyUrl ?: "https://app.example/privacy-policy/"

}
