/*
 * Builds the application's object graph for Hilt's SingletonComponent: a Room database, a RestApi
 * assembled from a DataProvider, an ApplicationCallback and a NetworkMonitor, repositories built
 * on UserRepository, RestApi and the database, and use cases built on those repositories. Hilt
 * works out the order of construction from each provider's parameters, so a binding is created
 * only when something first asks for it, and no call order is coded here. Providers marked
 * @Singleton give one shared instance, while the rest give a new object on each injection. A
 * singleton that takes one of those unscoped objects keeps its own copy for the application's
 * lifetime. Six tracking providers derive the same short version id from a repeated literal.
 */
package app.di

import ads.AdsContainerRepository
import ads.AdsContainerRepositoryImpl
import amplify.AmplifyRepository
import amplify.AmplifyRepositoryImpl
import android.content.Context
import android.os.Environment
import androidx.room.Room
import api.DataProvider
import api.NetworkInfo
import app.api.RestApi
import api.RestApiImpl
import applicationdata.ApplicationRepository
import applicationdata.ApplicationRepositoryImpl
import applicationusecase.ApplicationUseCase
import applicationusecase.ApplicationUseCaseImpl
import barcode.BarcodeRepository
import barcode.BarcodeRepositoryImpl
import barcode.BarcodeUseCase
import barcode.BarcodeUseCaseImpl
import cache.CacheRepository
import cache.DocumentCache
import app.tracking.AnalyticsScreenTracker
import app.tracking.CdpTrackingApi
import app.tracking.CdpTrackingApiImpl
import app.tracking.CdpTrackingScreenViewUseCase
import app.tracking.CdpTrackingActionUseCase
import app.tracking.CdpTrackingActionUseCaseImpl
import app.tracking.CdpTrackingUseCase
import app.tracking.CdpTrackingUseCaseImpl
import app.tracking.CdpTrackingBannerAdsUseCase
import app.tracking.CdpTrackingBannerAdsUseCaseImpl
import app.tracking.CdpTrackingLeadNotesUseCase
import app.tracking.CdpTrackingLeadNotesUseCaseImpl
import app.tracking.CdpTrackingViewUseCase
import app.tracking.CdpTrackingViewUseCaseImpl
import app.callback.ApplicationCallback
import callback.ApplicationCallbackImpl
import app.chat.repository.ChatRepository
import app.chat.repository.ChatRepositoryImpl
import app.chat.repository.ChatUseCase
import app.chat.repository.ChatUseCaseImpl
import com.zenredor.database.GripDatabase
import com.zenredor.ui.launcher.LauncherViewModel
import config.AppProperties
import config.AppPropertiesImpl
import config.DataProviderImpl
import app.connectivity.NetworkMonitor
import app.repository.ContainerRepository
import app.repository.ContainerRepositoryImpl
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import database.DatabaseCallback
import datetime.CalendarUseCase
import datetime.CalendarUseCaseImpl
import datetime.TimeDateRepository
import datetime.TimeDateUseCase
import datetime.TimeZoneUseCase
import datetime.TimeZoneUseCaseImpl
import device.DeviceInfo
import event.EventRepository
import event.EventRepositoryImpl
import event.EventUseCase
import event.EventUseCaseImpl
import eventprogram.EventProgramRepository
import eventprogram.EventProgramRepositoryImpl
import eventprogram.EventProgramUseCase
import eventprogram.EventProgramUseCaseImpl
import eventprogramfilter.EventProgramFilterRepository
import eventprogramfilter.EventProgramFilterRepositoryImpl
import eventprogramfilter.EventProgramFilterUseCase
import eventprogramfilter.EventProgramFilterUseCaseImpl
import favorites.FavoritesRepository
import favorites.FavoritesRepositoryImpl
import app.feedback.RatingUseCaseImpl
import app.feedback.RatingRemoteRepository
import app.feedback.RatingRepository
import app.feedback.RatingUseCase
import filestorage.FileStorageRepository
import filestorage.FileStorageRepositoryImpl
import filter.FilterUseCase
import filter.TempFilterUseCase
import filter.TempFilterUseCaseImpl
import homefeed.HomeFeedRepository
import homefeed.HomeFeedRepositoryImpl
import language.LanguageRepository
import language.LanguageRepositoryImpl
import leads.LeadsRepository
import leads.LeadsRepositoryImpl
import leads.LeadsUseCase
import leads.LeadsUseCaseImpl
import app.meeting.MeetingRequestRepository
import app.meeting.MeetingRequestRepositoryImpl
import app.meeting.MeetingManager
import app.meeting.MeetingRepository
import app.meeting.MeetingRepositoryImpl
import app.meeting.MeetingScheduleUseCase
import app.meeting.MeetingThingUseCase
import app.meeting.MeetingScheduleUseCaseImpl
import nativelist.NativeListFilterRepository
import nativelist.NativeListFilterRepositoryImpl
import nativelist.NativeListFilterUseCase
import nativelist.NativeListFilterUseCaseImpl
import nativelist.NativeListSortRepository
import nativelist.NativeListSortRepositoryImpl
import app.notifications2.NotificationsRepository
import app.notifications2.NotificationsRepositoryImpl
import onboarding.OnboardingRepository
import onboarding.OnboardingRepositoryImpl
import permissions.UserPermissionsRepository
import permissions.UserPermissionsRepositoryImpl
import schedulefilter.ScheduleFilterRepository
import schedulefilter.ScheduleFilterRepositoryImpl
import schedulefilter.ScheduleFilterUseCase
import schedulefilter.ScheduleFilterUseCaseImpl
import session.SessionInteractor
import session.SessionRemoteDataSource
import session.SessionRepository
import session.SessionUseCase
import setup.SetupRepository
import setup.SetupRepositoryImpl
import storage.LocalStorage
import storage.LocalStorageImpl
import storage.SessionStore
import storage.SessionStoreImpl
import swipe.SwipeRepository
import swipe.SwipeRepositoryImpl
import swipe.SwipeUseCase
import swipe.SwipeUseCaseImpl
import thing.ThingRepository
import thing.ThingRepositoryImpl
import thing.ThingSearchUseCase
import thing.ThingSearchUseCaseImpl
import app.thinglist.NativeListUseCase
import app.thinglist.NativeListUseCaseImpl
import thingusecase.ThingUseCase
import thingusecase.ThingUseCaseImpl
import translations.TranslationsRepositoryImpl
import translations.TranslationsRepository
import user.UserPreferences
import user.UserPreferencesImpl
import user.UserRepository
import user.UserRepositoryImpl
import user.UserService
import user.UserServiceImpl
import java.io.File
import javax.inject.Singleton

/**
 * Hilt creates this class itself and calls its provider methods when needed. No provider calls
 * another directly, so every link between bindings is expressed through parameters. Dagger checks
 * at compile time that each requested type has exactly one binding and that the graph contains no
 * cycle.
 */
@Module
@InstallIn(SingletonComponent::class)
class AppModule {

    /**
     * The AppProperties binding comes from the type's own getInstance accessor rather than from a
     * constructor here. LauncherViewModel and ApplicationUseCase therefore receive whatever that
     * accessor returns, and the singleton scope caches it once.
     */
    @Provides
    @Singleton
    fun provideProperties(): AppProperties = AppProperties.getInstance()

    /**
     * Binds the concrete AppPropertiesImpl type apart from AppProperties. A consumer that asks for
     * AppPropertiesImpl gets the object constructed in this method, not the result of
     * AppProperties.getInstance().
     */
    @Provides
    @Singleton
    fun provideDefaultProperties():  AppPropertiesImpl = AppPropertiesImpl()

    /**
     * Room opens a database file named "grip_db". With fallbackToDestructiveMigration, a schema
     * version change that has no matching migration drops and recreates all tables. Every
     * repository given db then loses its stored rows: home feed, leads, meetings, translations,
     * user, chat, notifications, application and container. DatabaseCallback is registered before
     * build, so it receives the create and open events of this one instance.
     */
    @Provides
    @Singleton
    fun provideDatabase(@ApplicationContext app: Context): GripDatabase {
        return Room.databaseBuilder(
            app, GripDatabase::class.java, "grip_db"
        ).addCallback(DatabaseCallback())
            .fallbackToDestructiveMigration()
            .build()
    }

    /**
     * The parameters arrive as callback, provider and info, but the constructor takes
     * dataProvider, applicationCallback, networkInfo and false in that order, so edits must follow
     * the constructor signature. ApplicationCallback is a singleton, so this RestApi and the
     * NetworkMonitor below share the same callback object. Many repositories here are built on
     * this single RestApi.
     */
    @Singleton
    @Provides
    fun provideRestApi(
        applicationCallback: ApplicationCallback,
        dataProvider: DataProvider,
        networkInfo: NetworkInfo
    ): RestApi = RestApiImpl(dataProvider, applicationCallback, networkInfo, false)

    /**
     * The chain RestApi, then DataProvider, then LanguageRepository is resolved through
     * parameters. The language repository is therefore created before the data provider, and both
     * exist before RestApi.
     */
    @Singleton
    @Provides
    fun provideDataProvider(
        @ApplicationContext context: Context,
        languageRepository: LanguageRepository
    ): DataProvider = DataProviderImpl(context, languageRepository)

    /**
     * DocumentCache is rooted at context.cacheDir, the app-private cache directory that Android
     * may clear when storage runs low, so anything written through CacheRepository can disappear.
     * FileStorageRepository receives this same instance.
     */
    @Singleton
    @Provides
    fun provideCacheRepository(@ApplicationContext context: Context): CacheRepository {
        return DocumentCache(context.cacheDir)
    }

    /**
     * LauncherViewModel is built directly from AppProperties and held in the singleton scope.
     * Every injection site receives the same instance for the whole application lifetime.
     */
    @Singleton
    @Provides
    fun provideLauncherViewModel(properties: AppProperties): LauncherViewModel {
        return LauncherViewModel(properties)
    }

    /**
     * One ApplicationCallbackImpl exists for the application, and both RestApi and NetworkMonitor
     * receive it.
     */
    @Provides
    @Singleton
    fun provideApplicationCallback(): ApplicationCallback = ApplicationCallbackImpl()

    /**
     * NetworkInfo is implemented by NetworkMonitor, built with the application context rather than
     * an activity context. RestApi and every LeadsUseCase receive this same monitor.
     */
    @Singleton
    @Provides
    fun provideNetworkInfo(@ApplicationContext context: Context, applicationCallback: ApplicationCallback): NetworkInfo =
        NetworkMonitor(context, applicationCallback)

    /**
     * deviceLanguage() and defaultLanguage() are evaluated once, when the singleton is first
     * requested, and passed in as constructor values. The data provider, the translations,
     * permissions, setup and container repositories, and the event program use case all share this
     * instance.
     */
    @Singleton
    @Provides
    fun provideLanguageRepository(): LanguageRepository {
        return LanguageRepositoryImpl(DeviceInfo.deviceLanguage(), DeviceInfo.defaultLanguage())
    }

    /**
     * HomeFeedRepository's only consumer in this module is ContainerRepository.
     */
    @Singleton
    @Provides
    fun provideHomeFeedRepository(
        userRepository: UserRepository,
        restApi: RestApi,
        db: GripDatabase
    ): HomeFeedRepository {
        return HomeFeedRepositoryImpl(userRepository, restApi, db)
    }

    /**
     * TimeDateRepository is a concrete class with no interface binding. Because of the singleton
     * scope, every TimeDateUseCase shares this one repository, even though the use case itself is
     * unscoped.
     */
    @Singleton
    @Provides
    fun provideTimeDateRepository(): TimeDateRepository = TimeDateRepository()

    /**
     * Its only consumer here is EventUseCase.
     */
    @Singleton
    @Provides
    fun provideEventRepository(userRepository: UserRepository, restApi: RestApi): EventRepository {
        return EventRepositoryImpl(userRepository, restApi)
    }

    /**
     * LeadsUseCase and ThingSearchUseCase both receive this repository and are both unscoped, so
     * every instance of them works against this one object.
     */
    @Singleton
    @Provides
    fun provideLeadsRepository(
        userRepository: UserRepository,
        restApi: RestApi,
        db: GripDatabase
    ): LeadsRepository {
        return LeadsRepositoryImpl(userRepository, restApi, db)
    }

    @Singleton
    @Provides
    fun provideMeetingRepository(
        userRepository: UserRepository,
        restApi: RestApi,
        db: GripDatabase
    ): MeetingRepository {
        return MeetingRepositoryImpl(userRepository, restApi, db)
    }

    /**
     * EventProgramUseCase is the only consumer in this module.
     */
    @Singleton
    @Provides
    fun provideEventProgramRepository(
        userRepository: UserRepository,
        restApi: RestApi
    ): EventProgramRepository {
        return EventProgramRepositoryImpl(userRepository, restApi)
    }

    /**
     * Feeds EventProgramFilterUseCase, which EventProgramUseCase then takes as its filter. Filter
     * data therefore reaches the program use case only through that singleton.
     */
    @Singleton
    @Provides
    fun provideEventProgramFilterRepository(
        userRepository: UserRepository,
        restApi: RestApi
    ): EventProgramFilterRepository {
        return EventProgramFilterRepositoryImpl(userRepository, restApi)
    }

    /**
     * SwipeUseCase is unscoped, so each new SwipeUseCaseImpl wraps this same repository.
     */
    @Singleton
    @Provides
    fun provideSwipeRepository(userRepository: UserRepository, restApi: RestApi): SwipeRepository {
        return SwipeRepositoryImpl(userRepository, restApi)
    }

    /**
     * Here db comes first, whereas UserRepositoryImpl, ChatRepositoryImpl and
     * ApplicationRepositoryImpl take restApi before db. Argument order follows each constructor,
     * not a shared convention.
     */
    @Singleton
    @Provides
    fun provideTranslationsRepository(
        db: GripDatabase,
        restApi: RestApi,
        languageRepository: LanguageRepository
    ): TranslationsRepository {
        return TranslationsRepositoryImpl(db, restApi, languageRepository)
    }

    /**
     * UserRepository is injected into many repositories, several use cases and every tracking
     * provider. Its own inputs are only RestApi and the database, and it must not come to depend
     * on any of its consumers, or Dagger reports a cycle.
     */
    @Singleton
    @Provides
    fun provideUserRepository(restApi: RestApi, db: GripDatabase): UserRepository {
        return UserRepositoryImpl(restApi, db)
    }

    @Singleton
    @Provides
    fun provideUserPermissionsRepository(
        userRepository: UserRepository,
        languageRepository: LanguageRepository,
        restApi: RestApi
    ): UserPermissionsRepository {
        return UserPermissionsRepositoryImpl(userRepository, languageRepository, restApi)
    }

    /**
     * Built from RestApi alone, with no user repository or database.
     */
    @Singleton
    @Provides
    fun provideUserService(restApi: RestApi): UserService {
        return UserServiceImpl(restApi)
    }

    /**
     * MeetingThingUseCase, NativeListUseCase, ThingUseCase and ThingSearchUseCase all receive this
     * repository and are all unscoped, so each of their instances shares this single object.
     */
    @Singleton
    @Provides
    fun provideThingRepository(userRepository: UserRepository, restApi: RestApi): ThingRepository {
        return ThingRepositoryImpl(userRepository, restApi)
    }

    /**
     * The SessionRepository interface is met by SessionRemoteDataSource, which takes
     * UserRepository and RestApi but no database.
     */
    @Singleton
    @Provides
    fun provideSessionRepository(
        userRepository: UserRepository,
        restApi: RestApi
    ): SessionRepository {
        return SessionRemoteDataSource(userRepository, restApi)
    }

    /**
     * SessionStoreImpl takes no constructor arguments, and the singleton scope makes it one store
     * for the whole application.
     */
    @Singleton
    @Provides
    fun provideSessionStore(): SessionStore {
        return SessionStoreImpl()
    }

    /**
     * RatingUseCase and the unscoped SessionUseCase both receive this one RatingRemoteRepository.
     */
    @Singleton
    @Provides
    fun provideRatingRepository(userRepository: UserRepository, restApi: RestApi): RatingRepository {
        return RatingRemoteRepository(userRepository, restApi)
    }

    /**
     * Combines the shared UserRepository with the shared RatingRepository, giving one use case for
     * the application.
     */
    @Singleton
    @Provides
    fun provideRatingUseCase(
        userRepository: UserRepository,
        ratingRepository: RatingRepository
    ): RatingUseCase {
        return RatingUseCaseImpl(userRepository, ratingRepository)
    }

    /**
     * Backs the unscoped BarcodeUseCase, so every BarcodeUseCaseImpl reaches this one repository.
     */
    @Singleton
    @Provides
    fun provideBarcodeRepository(
        userRepository: UserRepository,
        restApi: RestApi
    ): BarcodeRepository {
        return BarcodeRepositoryImpl(userRepository, restApi)
    }

    /**
     * The scoped tracking providers share one shape. CdpTrackingApi and CalendarUseCase are
     * unscoped, so this singleton keeps its own CdpTrackingApiImpl and CalendarUseCaseImpl for the
     * application's lifetime. ApplicationRepository and UserRepository are the shared singletons.
     */
    @Singleton
    @Provides
    fun provideCdpTrackingBannerAdsUseCase(
        repository: CdpTrackingApi,
        applicationRepository: ApplicationRepository,
        userRepository: UserRepository,
        calendarUseCase: CalendarUseCase
    ): CdpTrackingBannerAdsUseCase {
        // Keeps only the text before the first dot, so "10.26.6.4701" yields "10". If the literal
        // ever lacks a dot, indexOf returns -1 and substring throws
        // StringIndexOutOfBoundsException while the object graph is being built. The same literal
        // appears in five tracking providers, so all of them must change together or the
        // repositories will receive different values.
        val gripVersionId: String = "10.26.6.4701"
        val gripDbVersionId: String = gripVersionId.substring(0, gripVersionId.indexOf('.'))

        return CdpTrackingBannerAdsUseCaseImpl(
            repository, applicationRepository, userRepository, calendarUseCase, gripDbVersionId
        )
    }

    /**
     * Created once per application component, so the version id is sliced once for this use case,
     * not per event.
     */
    @Singleton
    @Provides
    fun provideCdpTrackingViewUseCase(
        repository: CdpTrackingApi,
        applicationRepository: ApplicationRepository,
        userRepository: UserRepository,
        calendarUseCase: CalendarUseCase
    ): CdpTrackingViewUseCase {
        // Same derivation as the feed repository: "10.26.6.4701" becomes "10". Keep the literal
        // identical across all tracking providers.
        val gripVersionId: String = "10.26.6.4701"
        val gripDbVersionId: String = gripVersionId.substring(0, gripVersionId.indexOf('.'))

        return CdpTrackingViewUseCaseImpl(
            repository, applicationRepository, userRepository, calendarUseCase, gripDbVersionId
        )
    }

    /**
     * Takes the same five arguments as the other tracking implementations, in the same order.
     */
    @Singleton
    @Provides
    fun provideCdpTrackingLeadNotesUseCase(
        repository: CdpTrackingApi,
        applicationRepository: ApplicationRepository,
        userRepository: UserRepository,
        calendarUseCase: CalendarUseCase
    ): CdpTrackingLeadNotesUseCase {
        // Same derivation as the feed repository: "10.26.6.4701" becomes "10". Keep the literal
        // identical across all tracking providers.
        val gripVersionId: String = "10.26.6.4701"
        val gripDbVersionId: String = gripVersionId.substring(0, gripVersionId.indexOf('.'))

        return CdpTrackingLeadNotesUseCaseImpl(
            repository, applicationRepository, userRepository, calendarUseCase, gripDbVersionId
        )
    }

    /**
     * Built once, like the other scoped tracking providers, with its own unscoped API and calendar
     * objects.
     */
    @Singleton
    @Provides
    fun provideCdpTrackingActionUseCase(
        repository: CdpTrackingApi,
        applicationRepository: ApplicationRepository,
        userRepository: UserRepository,
        calendarUseCase: CalendarUseCase
    ): CdpTrackingActionUseCase {
        // Same derivation as the feed repository: "10.26.6.4701" becomes "10". Keep the literal
        // identical across all tracking providers.
        val gripVersionId: String = "10.26.6.4701"
        val gripDbVersionId: String = gripVersionId.substring(0, gripVersionId.indexOf('.'))

        return CdpTrackingActionUseCaseImpl(
            repository, applicationRepository, userRepository, calendarUseCase, gripDbVersionId
        )
    }

    /**
     * The CdpTrackingScreenViewUseCase interface is implemented by AnalyticsScreenTracker, whose
     * constructor takes the same five arguments as the other tracking implementations.
     */
    @Singleton
    @Provides
    fun provideCdpTrackingScreenViewUseCase(
        repository: CdpTrackingApi,
        applicationRepository: ApplicationRepository,
        userRepository: UserRepository,
        calendarUseCase: CalendarUseCase
    ): CdpTrackingScreenViewUseCase {
        // Same derivation as the feed repository: "10.26.6.4701" becomes "10". Keep the literal
        // identical across all tracking providers.
        val gripVersionId: String = "10.26.6.4701"
        val gripDbVersionId: String = gripVersionId.substring(0, gripVersionId.indexOf('.'))

        return AnalyticsScreenTracker(
            repository, applicationRepository, userRepository, calendarUseCase, gripDbVersionId
        )
    }

    /**
     * This singleton takes the unscoped FilterUseCase, TempFilterUseCase and TimeZoneUseCase, so
     * it captures its own instance of each at creation. It also depends on the shared
     * ContainerRepository. EventProgramUseCase receives this same instance as its filter.
     */
    @Singleton
    @Provides
    fun provideEventProgramFilterUseCase(
        eventProgramFilterRepository: EventProgramFilterRepository,
        filterUseCase: FilterUseCase,
        tempFilterUseCase: TempFilterUseCase,
        containerRepository: ContainerRepository,
        timeZoneUseCase: TimeZoneUseCase
    ): EventProgramFilterUseCase {
        return EventProgramFilterUseCaseImpl(
            eventProgramFilterRepository,
            filterUseCase,
            tempFilterUseCase,
            containerRepository,
            timeZoneUseCase
        )
    }

    /**
     * Unscoped, so each injection builds a new NativeListFilterUseCaseImpl with a fresh
     * FilterUseCase but with the singleton filter and sort repositories. NativeListUseCase is one
     * such consumer.
     */
    @Provides
    fun provideNativeListFilterUseCase(
        nativeListFilterRepository: NativeListFilterRepository,
        nativeListSortRepository: NativeListSortRepository,
        filterUseCase: FilterUseCase
    ): NativeListFilterUseCase {
        return NativeListFilterUseCaseImpl(
            nativeListFilterRepository,
            nativeListSortRepository,
            filterUseCase
        )
    }

    /**
     * Reached only through NativeListFilterUseCase.
     */
    @Singleton
    @Provides
    fun provideNativeListFilterRepository(
        userRepository: UserRepository,
        restApi: RestApi
    ): NativeListFilterRepository {
        return NativeListFilterRepositoryImpl(userRepository, restApi)
    }

    /**
     * ChatUseCase and ContainerRepository share this instance.
     */
    @Singleton
    @Provides
    fun provideChatRepository(restApi: RestApi, db: GripDatabase): ChatRepository {
        return ChatRepositoryImpl(restApi, db)
    }

    /**
     * Wraps only RestApi and is injected into ApplicationUseCase.
     */
    @Singleton
    @Provides
    fun provideAmplifyRepository(restApi: RestApi): AmplifyRepository {
        return AmplifyRepositoryImpl(restApi)
    }

    /**
     * Takes no arguments, and the singleton scope keeps one instance behind every
     * ScheduleFilterUseCase, which is itself unscoped.
     */
    @Singleton
    @Provides
    fun provideScheduleFilterRepository(): ScheduleFilterRepository {
        return ScheduleFilterRepositoryImpl()
    }

    /**
     * Wraps the singleton MeetingRepository, so the feed reads the same repository instance that
     * MeetingScheduleUseCase and ChatUseCase write through.
     */
    @Singleton
    @Provides
    fun provideMeetingRequestRepository(meetingRepository: MeetingRepository): MeetingRequestRepository {
        return MeetingRequestRepositoryImpl(meetingRepository)
    }

    /**
     * Depends on ContainerRepository, so the container is built first. ContainerRepository
     * therefore cannot take FavoritesRepository without forming a cycle.
     */
    @Singleton
    @Provides
    fun provideFavoritesRepository(
        userRepository: UserRepository,
        containerRepository: ContainerRepository
    ): FavoritesRepository {
        return FavoritesRepositoryImpl(userRepository, containerRepository)
    }

    /**
     * The download directory is resolved once, when this singleton is created, by appending
     * "/Download" to the path that Environment.getExternalStorageDirectory() returns. The
     * repository also receives the shared CacheRepository backed by the app cache directory.
     */
    @Singleton
    @Provides
    fun provideFileStorageRepository(fileRepository: CacheRepository): FileStorageRepository {
        return FileStorageRepositoryImpl(
            File(Environment.getExternalStorageDirectory().path + "/Download"),
            fileRepository
        )
    }

    /**
     * NativeListFilterUseCase and NativeListUseCase both receive this one sort repository.
     */
    @Singleton
    @Provides
    fun provideNativeListSortRepository(): NativeListSortRepository {
        return NativeListSortRepositoryImpl()
    }

    /**
     * Uses the same UserRepository, RestApi and database trio as the home feed, leads and meeting
     * repositories.
     */
    @Singleton
    @Provides
    fun provideNotificationsRepository(
        userRepository: UserRepository,
        restApi: RestApi,
        db: GripDatabase
    ): NotificationsRepository {
        return NotificationsRepositoryImpl(userRepository, restApi, db)
    }

    /**
     * LocalStorageImpl is given the application context rather than an activity context.
     */
    @Singleton
    @Provides
    fun provideLocalStorage(@ApplicationContext context: Context): LocalStorage {
        return LocalStorageImpl(context)
    }

    /**
     * A singleton that captures one unscoped ScheduleFilterUseCase at creation and keeps it. That
     * object arrives under the parameter name meetingFilterUseCase.
     */
    @Singleton
    @Provides
    fun provideMeetingScheduleUseCase(
        userRepository: UserRepository,
        meetingFilterUseCase: ScheduleFilterUseCase,
        meetingRepository: MeetingRepository
    ): MeetingScheduleUseCase {
        return MeetingScheduleUseCaseImpl(userRepository, meetingFilterUseCase, meetingRepository)
    }

    /**
     * Takes the singleton EventProgramFilterUseCase, so the filter it calls is the same object the
     * rest of the graph sees. The TimeZoneUseCase here is its own unscoped copy.
     */
    @Singleton
    @Provides
    fun provideEventProgramUseCase(
        containerRepository: ContainerRepository,
        eventProgramRepository: EventProgramRepository,
        filterUseCase: EventProgramFilterUseCase,
        timeZoneUseCase: TimeZoneUseCase,
        languageRepository: LanguageRepository
    ): EventProgramUseCase {
        return EventProgramUseCaseImpl(
            containerRepository,
            eventProgramRepository,
            filterUseCase,
            timeZoneUseCase,
            languageRepository
        )
    }

    /**
     * SetupRepository needs OnboardingRepository, which needs ContainerRepository. Resolving setup
     * therefore forces the whole container chain to be built first: permissions, home feed, chat,
     * ads, language, RestApi and database.
     */
    @Singleton
    @Provides
    fun provideSetupRepository(
        @ApplicationContext context: Context,
        languageRepository: LanguageRepository,
        onboardingRepository: OnboardingRepository
    ): SetupRepository {
        return SetupRepositoryImpl(context, languageRepository, onboardingRepository)
    }

    /**
     * ApplicationUseCase and every tracking provider receive this one instance.
     */
    @Singleton
    @Provides
    fun provideApplicationRepository(
        restApi: RestApi,
        db: GripDatabase
    ): ApplicationRepository {
        return ApplicationRepositoryImpl(restApi, db)
    }

    /**
     * Both EventUseCase and EventRepository are scoped, so the application has exactly one of
     * each.
     */
    @Singleton
    @Provides
    fun provideEventUseCase(repository: EventRepository): EventUseCase {
        return EventUseCaseImpl(repository)
    }

    /**
     * properties is passed fourth and amplifyRepository fifth, the reverse of how they are
     * declared here. Keep positions aligned with ApplicationUseCaseImpl's signature when editing.
     */
    @Singleton
    @Provides
    fun provideApplicationUseCase(
        applicationRepository: ApplicationRepository,
        userRepository: UserRepository,
        repository: SetupRepository,
        amplifyRepository: AmplifyRepository,
        properties: AppProperties
    ): ApplicationUseCase {
        return ApplicationUseCaseImpl(
            applicationRepository, userRepository, repository, properties, amplifyRepository
        )
    }

    /**
     * Needs ContainerRepository, and SetupRepository in turn needs it.
     */
    @Singleton
    @Provides
    fun provideOnboardingRepository(
        userRepository: UserRepository,
        containerRepository: ContainerRepository,
        restApi: RestApi
    ): OnboardingRepository {
        return OnboardingRepositoryImpl(userRepository, containerRepository, restApi)
    }

    /**
     * ContainerRepository and NativeListUseCase share this instance.
     */
    @Singleton
    @Provides
    fun provideAdsContainerRepository(
        userRepository: UserRepository,
        restApi: RestApi
    ): AdsContainerRepository {
        return AdsContainerRepositoryImpl(userRepository, restApi)
    }

    /**
     * Unscoped, so each injection gets a new LeadsUseCaseImpl over the shared LeadsRepository and
     * NetworkMonitor.
     */
    @Provides
    fun provideLeadsUseCase(leadsRepository: LeadsRepository, networkInfo: NetworkInfo): LeadsUseCase {
        return LeadsUseCaseImpl(leadsRepository, networkInfo)
    }

    /**
     * Each injection creates a new ChatUseCaseImpl that pairs ChatRepository with the shared
     * MeetingRepository.
     */
    @Provides
    fun provideChatUseCase(
        chatRepository: ChatRepository,
        meetingRepository: MeetingRepository
    ): ChatUseCase {
        return ChatUseCaseImpl(chatRepository, meetingRepository)
    }

    /**
     * MeetingThingUseCase is implemented by MeetingManager, built afresh on each injection from
     * three singleton repositories.
     */
    @Provides
    fun provideMeetingThingUseCase(
        userRepository: UserRepository,
        meetingRepository: MeetingRepository,
        thingRepository: ThingRepository
    ): MeetingThingUseCase {
        return MeetingManager(userRepository, meetingRepository, thingRepository)
    }

    /**
     * Each NativeListUseCase gets a fresh NativeListFilterUseCase but shares the sort, ads and
     * thing repositories. The sort repository is reached both directly and through the filter use
     * case, and both paths lead to the same singleton.
     */
    @Provides
    fun provideNativeListUseCase(filterUseCase: NativeListFilterUseCase, nativeListSortRepository: NativeListSortRepository, adsContainerRepository: AdsContainerRepository, thingRepository: ThingRepository): NativeListUseCase {
        return NativeListUseCaseImpl(filterUseCase, nativeListSortRepository, adsContainerRepository, thingRepository)
    }

    /**
     * FilterUseCase is met by constructing TempFilterUseCase. This is a separate provider from the
     * TempFilterUseCase binding below, so EventProgramFilterUseCase, which injects both, receives
     * two different objects.
     */
    @Provides
    fun provideFilterUseCase(): FilterUseCase {
        return TempFilterUseCase()
    }

    /**
     * A new ThingUseCaseImpl on each injection, over the shared ThingRepository.
     */
    @Provides
    fun provideThingUseCase(thingRepository: ThingRepository): ThingUseCase {
        return ThingUseCaseImpl(thingRepository)
    }

    /**
     * A new BarcodeUseCaseImpl on each injection, over the shared BarcodeRepository.
     */
    @Provides
    fun provideBarcodeUseCase(barcodeRepository: BarcodeRepository): BarcodeUseCase {
        return BarcodeUseCaseImpl(barcodeRepository)
    }

    /**
     * SessionUseCase is implemented by SessionInteractor, which combines the session and rating
     * singletons. A new instance is built on each injection.
     */
    @Provides
    fun provideSessionUseCase(
        sessionRepository: SessionRepository,
        ratingRepository: RatingRepository
    ): SessionUseCase {
        return SessionInteractor(sessionRepository, ratingRepository)
    }

    /**
     * A new SwipeUseCaseImpl on each injection, over the shared SwipeRepository.
     */
    @Provides
    fun provideSwipeUseCase(swipeRepository: SwipeRepository): SwipeUseCase {
        return SwipeUseCaseImpl(swipeRepository)
    }

    /**
     * No arguments and unscoped, so every consumer gets its own TimeZoneUseCaseImpl.
     */
    @Provides
    fun provideTimeZoneUseCase():  TimeZoneUseCase {
        return TimeZoneUseCaseImpl()
    }

    /**
     * Unscoped, so each tracking object gets its own CalendarUseCaseImpl.
     */
    @Provides
    fun provideCalendarUseCase(): CalendarUseCase {
        return CalendarUseCaseImpl()
    }

    /**
     * Gets a fresh FilterUseCase each time while sharing the singleton ScheduleFilterRepository.
     */
    @Provides
    fun provideScheduleFilterUseCase(
        scheduleFilterRepository: ScheduleFilterRepository,
        filterUseCase: FilterUseCase
    ): ScheduleFilterUseCase {
        return ScheduleFilterUseCaseImpl(scheduleFilterRepository, filterUseCase)
    }

    /**
     * Unlike the scoped tracking providers, this one gives each consumer a separate object, each
     * with its own CalendarUseCaseImpl.
     */
    @Provides
    fun provideCdpTrackingUseCase(
        repository: CdpTrackingApi,
        applicationRepository: ApplicationRepository,
        userRepository: UserRepository,
        calendarUseCase: CalendarUseCase
    ): CdpTrackingUseCase {
        // Same derivation as the tracking repositories: "10.26.6.4701" becomes "10". The binding
        // is unscoped, so this runs again on every injection.
        val gripVersionId = "10.26.6.4701"
        val gripDbVersionId = gripVersionId.substring(0, gripVersionId.indexOf('.'))

        return CdpTrackingUseCaseImpl(
            repository, applicationRepository, userRepository, calendarUseCase, gripDbVersionId
        )
    }

    /**
     * TimeDateUseCase is a concrete class built directly. Each injection pairs a fresh
     * TimeZoneUseCase with the shared TimeDateRepository.
     */
    @Provides
    fun provideTimeDateUseCase(timeZoneUseCase: TimeZoneUseCase, timeDateRepository: TimeDateRepository): TimeDateUseCase {
        return TimeDateUseCase(timeZoneUseCase, timeDateRepository)
    }

    /**
     * Each injection creates a separate UserPreferencesImpl on the application context, sharing
     * the singleton UserRepository.
     */
    @Provides
    fun provideUserPreferences(@ApplicationContext context: Context, userRepository: UserRepository): UserPreferences {
        return UserPreferencesImpl(context, userRepository)
    }

    /**
     * Unscoped, so each of the five tracking singletons and every CdpTrackingUseCase gets its
     * own CdpTrackingApiImpl, all wrapping the one shared RestApi.
     */
    @Provides
    fun provideCdpTrackingApi(restApi: RestApi): CdpTrackingApi {
        return CdpTrackingApiImpl(restApi)
    }

    /**
     * Each injection builds a new instance that combines the container, thing and leads
     * singletons.
     */
    @Provides
    fun provideThingSearchUseCase(containerRepository: ContainerRepository, thingRepository: ThingRepository, leadsRepository: LeadsRepository): ThingSearchUseCase {
        return ThingSearchUseCaseImpl(containerRepository, thingRepository, leadsRepository)
    }

    /**
     * A fresh TempFilterUseCaseImpl on each injection. Its consumer here is
     * EventProgramFilterUseCase.
     */
    @Provides
    fun provideTempFilterUseCase() : TempFilterUseCase {
        return TempFilterUseCaseImpl()
    }

    /**
     * The eight arguments must stay in the order ContainerRepositoryImpl declares.
     * FavoritesRepository, OnboardingRepository, EventProgramFilterUseCase, EventProgramUseCase
     * and ThingSearchUseCase all consume this repository. None of its own inputs may take any of
     * those without creating a cycle.
     */
    @Provides
    @Singleton
    fun provideContainerRepository(
        userRepository: UserRepository,
        userPermissionsRepository: UserPermissionsRepository,
        homeFeedRepository: HomeFeedRepository,
        chatRepository: ChatRepository,
        adsContainerRepository: AdsContainerRepository,
        languageRepository: LanguageRepository,
        restApi: RestApi,
        db: GripDatabase
    ): ContainerRepository {
        return ContainerRepositoryImpl(
            userRepository,
            userPermissionsRepository,
            homeFeedRepository,
            chatRepository,
            adsContainerRepository,
            languageRepository,
            restApi,
            db
        )
    }
}
