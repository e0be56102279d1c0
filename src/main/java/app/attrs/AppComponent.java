package app.attrs;

import account.AccountUseCase;
import ads.AdsContainerRepository;
import appointment.AppointmentRepository;
import appointment.AppointmentUseCase;
import application.ApplicationModule;
import application.ApplicationProvider;
import application.ContextProvider;
import badge.BadgeRepository;
import badge.BadgeUseCase;
import builders.ActivityComponentBuilder;
import builders.ActivityRetainedComponentBuilder;
import builders.FragmentComponentBuilder;
import builders.ViewModelComponentBuilder;
import calendar.CalendarUseCase;
import callback.ApplicationCallback;
import company.CompanyRepository;
import company.CompanyUseCase;
import contact.ContactUseCase;
import device.DeviceInfo;
import event.EventConfigRepository;
import event.EventRepository;
import event.EventUseCase;
import eventprogram.EventProgramUseCase;
import eventprogram.NativeListSortRepository;
import exhibitor.ExhibitorRepository;
import factories.DefaultViewModelFactories;
import factories.ViewModelFactoryCreator;
import filter.EventProgramFilterUseCase;
import floorplan.FloorPlanRepository;
import floorplan.FloorPlanUseCase;
import interaction.BookmarkUseCase;
import interaction.ConnectUseCase;
import interaction.FavoriteUseCase;
import interaction.FollowUseCase;
import interaction.InteractionRepository;
import interaction.MessageUseCase;
import interaction.RecommendUseCase;
import internal.DoubleCheck;
import internal.LazyClassKeyMap;
import internal.Preconditions;
import internal.Provider;
import language.LanguageRepository;
import lead.LeadRepository;
import lifecycles.ActivityRetainedLifecycle;
import lifecycles.ViewModelLifecycle;
import listing.ListingRepository;
import listing.ListingUseCase;
import listing.NativeListFilterRepository;
import listing.NativeListSortUseCase;
import managers.ActivityRetainedLifecycleFactory;
import managers.SavedStateModule;
import media.MediaUseCase;
import app.meeting.MeetingUseCase;
import nativelist.NativeListFilterUseCase;
import network.AmplifyRepository;
import network.DataProvider;
import network.RestApi;
import notification.NetworkInfo;
import notification.NotificationRepository;
import offer.OfferRepository;
import offer.OfferUseCase;
import onboarding.OnboardingRepository;
import permission.PermissionRepository;
import poll.PollRepository;
import poll.PollUseCase;
import product.ProductRepository;
import product.ProductUseCase;
import profile.ProfileRepository;
import app.feedback.RatingUseCase;
import request.MeetingRequestUseCase;
import schedule.ScheduleFilterUseCase;
import schedule.ScheduleRepository;
import session.SessionRepository;
import session.SessionUseCase;
import setup.ScheduleFilterRepository;
import setup.SetupRepository;
import storage.FileStorage;
import time.TimeDateRepository;
import time.TimeDateUseCase;
import time.TimeZoneUseCase;
import app.chat.repository.ChatRepository;
import user.UserDataSource;
import user.UserRepository;

import app.di.AppModule;
import di.ProvideAccountUseCaseFactory;
import di.ProvideAdsContainerRepositoryFactory;
import di.ProvideAmplifyRepositoryFactory;
import di.ProvideAppPropertiesFactory;
import di.ProvideApplicationCallbackFactory;
import di.ProvideAppointmentRepositoryFactory;
import di.ProvideAppointmentUseCaseFactory;
import di.ProvideBadgeRepositoryFactory;
import di.ProvideBadgeUseCaseFactory;
import di.ProvideBookmarkUseCaseFactory;
import di.ProvideBuildInfoFactory;
import di.ProvideCalendarUseCaseFactory;
import di.ProvideChatRepositoryFactory;
import di.ProvideChatSocketFactory;
import di.ProvideCompanyRepositoryFactory;
import di.ProvideCompanyUseCaseFactory;
import di.ProvideConnectUseCaseFactory;
import di.ProvideContactUseCaseFactory;
import di.ProvideDataProviderFactory;
import di.ProvideDatabaseFactory;
import di.ProvideDeviceInfoFactory;
import di.ProvideDispatcherFactory;
import di.ProvideEventConfigRepositoryFactory;
import di.ProvideEventProgramFilterUseCaseFactory;
import di.ProvideEventProgramUseCaseFactory;
import di.ProvideEventRepositoryFactory;
import di.ProvideEventUseCaseFactory;
import di.ProvideExhibitorRepositoryFactory;
import di.ProvideFavoriteUseCaseFactory;
import di.ProvideFileStorageFactory;
import di.ProvideFloorPlanRepositoryFactory;
import di.ProvideFloorPlanUseCaseFactory;
import di.ProvideFollowUseCaseFactory;
import di.ProvideInteractionRepositoryFactory;
import di.ProvideLanguageRepositoryFactory;
import di.ProvideLeadRepositoryFactory;
import di.ProvideListingRepositoryFactory;
import di.ProvideListingUseCaseFactory;
import di.ProvideMediaUseCaseFactory;
import di.ProvideMeetingRequestUseCaseFactory;
import di.ProvideMeetingUseCaseFactory;
import di.ProvideMessageUseCaseFactory;
import di.ProvideNativeListFilterRepositoryFactory;
import di.ProvideNativeListFilterUseCaseFactory;
import di.ProvideNativeListSortRepositoryFactory;
import di.ProvideNativeListSortUseCaseFactory;
import di.ProvideNetworkInfoFactory;
import di.ProvideNotificationRepositoryFactory;
import di.ProvideOfferRepositoryFactory;
import di.ProvideOfferUseCaseFactory;
import di.ProvideOnboardingRepositoryFactory;
import di.ProvidePermissionRepositoryFactory;
import di.ProvidePollRepositoryFactory;
import di.ProvidePollUseCaseFactory;
import di.ProvideProductRepositoryFactory;
import di.ProvideProductUseCaseFactory;
import di.ProvideProfileRepositoryFactory;
import di.ProvideRatingUseCaseFactory;
import di.ProvideRecommendUseCaseFactory;
import di.ProvideRestApiFactory;
import di.ProvideScheduleFilterRepositoryFactory;
import di.ProvideScheduleFilterUseCaseFactory;
import di.ProvideScheduleRepositoryFactory;
import di.ProvideSessionRepositoryFactory;
import di.ProvideSessionUseCaseFactory;
import di.ProvideSetupRepositoryFactory;
import di.ProvideTimeDateRepositoryFactory;
import di.ProvideTimeDateUseCaseFactory;
import di.ProvideTimeSourceFactory;
import di.ProvideTimeZoneUseCaseFactory;
import di.ProvideUserDataSourceFactory;
import di.ProvideUserRepositoryFactory;

import about.AboutViewModel;
import about.AboutViewModelKeyModule;
import appointments.AppointmentDetailFragment;
import appointments.AppointmentDetailViewModel;
import appointments.AppointmentDetailViewModelKeyModule;
import appointments.AppointmentsFragment;
import appointments.AppointmentsViewModel;
import appointments.AppointmentsViewModelKeyModule;
import booths.BoothsFragment;
import booths.BoothsViewModel;
import booths.BoothsViewModelKeyModule;
import chats.ChatsFragment;
import chats.ChatsViewModel;
import chats.ChatsViewModelKeyModule;
import contacts.ContactsFragment;
import contacts.ContactsViewModel;
import contacts.ContactsViewModelKeyModule;
import conversation.ConversationFragment;
import conversation.ConversationListViewModel;
import conversation.ConversationListViewModelKeyModule;
import conversation.ConversationViewModel;
import conversation.ConversationViewModelKeyModule;
import dashboard.DashboardViewModel;
import dashboard.DashboardViewModelKeyModule;
import deals.DealsFragment;
import deals.DealsViewModel;
import deals.DealsViewModelKeyModule;
import exhibitors.ExhibitorsFragment;
import exhibitors.ExhibitorsViewModel;
import exhibitors.ExhibitorsViewModelKeyModule;
import feedback.FeedbackFragment;
import feedback.FeedbackViewModel;
import feedback.FeedbackViewModelKeyModule;
import filters.FiltersFragment;
import filters.FiltersViewModel;
import filters.FiltersViewModelKeyModule;
import gallery.GalleryViewModel;
import gallery.GalleryViewModelKeyModule;
import home.HomeFeedFragment;
import home.HomeFeedViewModel;
import home.HomeFeedViewModelKeyModule;
import inbox.InboxFragment;
import inbox.InboxViewModel;
import inbox.InboxViewModelKeyModule;
import info.InfoFragment;
import info.InfoViewModel;
import info.InfoViewModelKeyModule;
import interests.InterestsViewModel;
import interests.InterestsViewModelKeyModule;
import launch.LauncherViewModelKeyModule;
import leads.LeadsFragment;
import leads.LeadsViewModel;
import leads.LeadsViewModelKeyModule;
import lookup.LookupFragment;
import lookup.LookupViewModel;
import lookup.LookupViewModelKeyModule;
import com.zenredor.main.MainViewModel;
import main.MainViewModelKeyModule;
import map.MapViewModel;
import map.MapViewModelKeyModule;
import meetings.MeetingDetailViewModel;
import meetings.MeetingDetailViewModelKeyModule;
import meetings.MeetingListViewModel;
import meetings.MeetingListViewModelKeyModule;
import meetings.MeetingRequestFragment;
import meetings.MeetingsFragment;
import meetings.MeetingsViewModel;
import meetings.MeetingsViewModelKeyModule;
import app.meeting2.PersonalMessageFragment;
import app.meeting2.PersonalMessageViewModel;
import meetings.PersonalMessageViewModelKeyModule;
import app.ui.more.MoreFragment;
import more.MoreViewModel;
import more.MoreViewModelKeyModule;
import people.PeopleFragment;
import people.PeopleViewModel;
import people.PeopleViewModelKeyModule;
import planner.PlannerFragment;
import planner.PlannerViewModel;
import planner.PlannerViewModelKeyModule;
import preferences.PreferencesFragment;
import preferences.PreferencesViewModel;
import preferences.PreferencesViewModelKeyModule;
import app.profile.QrCodeFragment;
import app.profile.QrCodeViewModel;
import qrcode.QrCodeViewModelKeyModule;
import registration.PushSetupFragment;
import registration.PushSetupViewModel;
import registration.PushSetupViewModelKeyModule;
import registration.RegistrationFragment;
import registration.RegistrationViewModel;
import registration.RegistrationViewModelKeyModule;
import registration.TermsFragment;
import registration.TermsViewModel;
import registration.TermsViewModelKeyModule;
import scanner.ScannerFragment;
import scanner.ScannerViewModel;
import scanner.ScannerViewModelKeyModule;
import app.schedule.SessionDetailFragment;
import sessions.SessionDetailViewModel;
import sessions.SessionDetailViewModelKeyModule;
import sessions.SessionInfoFragment;
import sessions.SessionInfoViewModel;
import sessions.SessionInfoViewModelKeyModule;
import signin.LoginViewModelKeyModule;
import splash.SplashViewModel;
import splash.SplashViewModelKeyModule;
import app.thing.ThingDetailFragment;
import things.ThingDetailViewModel;
import things.ThingDetailViewModelKeyModule;
import things.ThingsFragment;
import things.ThingsViewModel;
import things.ThingsViewModelKeyModule;
import timetable.TimetableFragment;
import timetable.TimetableViewModel;
import timetable.TimetableViewModelKeyModule;
import web.WebViewModel;
import web.WebViewModelKeyModule;
import welcome.WelcomeViewModel;
import welcome.WelcomeViewModelKeyModule;

import com.google.common.collect.ImmutableMap;
import com.google.common.collect.ImmutableSet;
import com.zenredor.App;
import com.zenredor.database.GripDatabase;
import com.zenredor.ui.launcher.AppProperties;
import com.zenredor.ui.launcher.LauncherActivity;
import com.zenredor.ui.login.LoginActivity;
import com.zenredor.ui.login.badge.LoginBadgeFragment;
import com.zenredor.ui.login.badge.LoginCreatePasswordFragment;
import com.zenredor.ui.login.eventPicker.EventPickerFragment;
import com.zenredor.ui.login.regular.LoginEmailFragment;
import com.zenredor.ui.login.regular.LoginEmailLinkFragment;
import com.zenredor.ui.login.regular.LoginGuestEmailFragment;
import com.zenredor.ui.login.regular.LoginPasswordFragment;
import com.zenredor.ui.login.ssopass.LoginSsoPasswordFragment;
import com.zenredor.ui.main.MainFragmentActivity;
import com.zenredor.ui.main.menu.schedule.eventProgram.EventProgramFragment;
import com.zenredor.ui.main.menu.schedule.meeting.MeetingListFragment;
import com.zenredor.ui.main.other.webvew.WebViewFragment;
import com.zenredor.ui.main.search.GlobalSearchFragment;
import com.zenredor.ui.onboarding.OnboardingFlowActivity;
import com.zenredor.ui.onboarding.contactSharing.OnboardingContactSharingFragment;
import com.zenredor.ui.onboarding.metadata.OnboardingMetadataFragment;

import android.app.Activity;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.SavedStateHandle;

import java.util.Map;
import java.util.Set;

public abstract class AppComponent {
  public static Builder builder() {
    return new Builder();
  }

  /** Builder for AppComponent. */
  public static final class Builder {
    private ApplicationModule applicationModule;
    private AppModule appModule;

    private Builder() {
    }

    public Builder setApplicationModule(ApplicationModule applicationModule) {
      this.applicationModule = Preconditions.checkNotNull(applicationModule);
      return this;
    }

    public AppComponentBase build() {
      Preconditions.checkBuilderRequirement(applicationModule, ApplicationModule.class);
      if (appModule == null) {
        appModule = new AppModule();
      }
      return new AppComponentImpl(applicationModule, appModule);
    }
  }

  private static final class AppComponentImpl extends AppComponentBase {
    private Provider nativeListSortUseCaseProvider;
    private Provider chatRepositoryProvider;
    private Provider applicationCallbackProvider;
    private Provider languageRepositoryProvider;
    private Provider dataProviderProvider;
    private Provider amplifyRepositoryProvider;
    private Provider restApiProvider;
    private Provider databaseProvider;
    private Provider adsContainerRepositoryProvider;
    private Provider eventProgramFilterUseCaseProvider;
    private Provider eventProgramUseCaseProvider;
    private Provider timeZoneUseCaseProvider;
    private Provider timeDateRepositoryProvider;
    private Provider timeDateUseCaseProvider;
    private Provider scheduleFilterUseCaseProvider;
    private Provider meetingUseCaseProvider;
    private Provider meetingUseCase2Provider;
    private Provider nativeListSortRepositoryProvider;
    private Provider nativeListFilterUseCaseProvider;
    private Provider networkInfoProvider;
    private Provider appPropertiesProvider;
    private Provider setupRepositoryProvider;
    private Provider scheduleFilterRepositoryProvider;
    private Provider userRepositoryProvider;
    private Provider nativeListFilterRepositoryProvider;
    private final AppComponentImpl appComponentImpl = this;
    private final AppModule appModule;
    private final ApplicationModule applicationModule;

    private AppComponentImpl(
        ApplicationModule applicationModuleParam, AppModule appModuleParam) {
      appModule = appModuleParam;
      applicationModule = applicationModuleParam;
      initialize(applicationModuleParam, appModuleParam);
    }

    private AppointmentRepository appointmentRepository() {
      return ProvideAppointmentRepositoryFactory.provideAppointmentRepository(
          appModule, (RestApi) restApiProvider.get(), (GripDatabase) databaseProvider.get());
    }

    private AppointmentUseCase appointmentUseCase() {
      return ProvideAppointmentUseCaseFactory.provideAppointmentUseCase(
          appModule, appointmentRepository(), listingRepository());
    }

    private ContactUseCase contactUseCase() {
      return ProvideContactUseCaseFactory.provideContactUseCase(
          appModule, eventRepository(), accountUseCase());
    }

    private AccountUseCase accountUseCase() {
      return ProvideAccountUseCaseFactory.provideAccountUseCase(
          appModule,
          eventRepository(),
          permissionRepository(),
          leadRepository(),
          appointmentRepository(),
          (AdsContainerRepository) adsContainerRepositoryProvider.get(),
          (LanguageRepository) languageRepositoryProvider.get(),
          (RestApi) restApiProvider.get(),
          (GripDatabase) databaseProvider.get());
    }

    private ListingUseCase listingUseCase() {
      return ProvideListingUseCaseFactory.provideListingUseCase(appModule, listingRepository());
    }

    private ScheduleRepository scheduleRepository() {
      return ProvideScheduleRepositoryFactory.provideScheduleRepository(
          appModule, eventRepository(), (RestApi) restApiProvider.get());
    }

    private NotificationRepository notificationRepository() {
      return ProvideNotificationRepositoryFactory.provideNotificationRepository(
          appModule, eventRepository(), (RestApi) restApiProvider.get());
    }

    private MediaUseCase mediaUseCase() {
      return ProvideMediaUseCaseFactory.provideMediaUseCase(appModule, fileStorage());
    }

    private FileStorage fileStorage() {
      return ProvideFileStorageFactory.provideFileStorage(
          appModule, ContextProvider.provideContext(applicationModule));
    }

    private LeadRepository leadRepository() {
      return ProvideLeadRepositoryFactory.provideLeadRepository(
          appModule, eventRepository(), (RestApi) restApiProvider.get(),
          (GripDatabase) databaseProvider.get());
    }

    private void initialize(
        ApplicationModule applicationModuleParam, AppModule appModuleParam) {
      applicationCallbackProvider = DoubleCheck.provider(new SwitchingProvider(appComponentImpl, 1));
      languageRepositoryProvider = DoubleCheck.provider(new SwitchingProvider(appComponentImpl, 3));
      dataProviderProvider = DoubleCheck.provider(new SwitchingProvider(appComponentImpl, 2));
      amplifyRepositoryProvider = DoubleCheck.provider(new SwitchingProvider(appComponentImpl, 4));
      restApiProvider = DoubleCheck.provider(new SwitchingProvider(appComponentImpl, 0));
      databaseProvider = DoubleCheck.provider(new SwitchingProvider(appComponentImpl, 5));
      adsContainerRepositoryProvider =
          DoubleCheck.provider(new SwitchingProvider(appComponentImpl, 6));
      eventProgramFilterUseCaseProvider =
          DoubleCheck.provider(new SwitchingProvider(appComponentImpl, 7));
      eventProgramUseCaseProvider = DoubleCheck.provider(new SwitchingProvider(appComponentImpl, 8));
      timeZoneUseCaseProvider = DoubleCheck.provider(new SwitchingProvider(appComponentImpl, 10));
      timeDateRepositoryProvider = DoubleCheck.provider(new SwitchingProvider(appComponentImpl, 11));
      timeDateUseCaseProvider = DoubleCheck.provider(new SwitchingProvider(appComponentImpl, 9));
      scheduleFilterUseCaseProvider =
          DoubleCheck.provider(new SwitchingProvider(appComponentImpl, 12));
      meetingUseCaseProvider = DoubleCheck.provider(new SwitchingProvider(appComponentImpl, 14));
      meetingUseCase2Provider = DoubleCheck.provider(new SwitchingProvider(appComponentImpl, 15));
      nativeListSortRepositoryProvider =
          DoubleCheck.provider(new SwitchingProvider(appComponentImpl, 16));
      nativeListFilterUseCaseProvider =
          DoubleCheck.provider(new SwitchingProvider(appComponentImpl, 13));
      networkInfoProvider = DoubleCheck.provider(new SwitchingProvider(appComponentImpl, 17));
      appPropertiesProvider = DoubleCheck.provider(new SwitchingProvider(appComponentImpl, 18));
      setupRepositoryProvider = DoubleCheck.provider(new SwitchingProvider(appComponentImpl, 20));
      scheduleFilterRepositoryProvider =
          DoubleCheck.provider(new SwitchingProvider(appComponentImpl, 19));
      userRepositoryProvider = DoubleCheck.provider(new SwitchingProvider(appComponentImpl, 21));
      nativeListFilterRepositoryProvider =
          DoubleCheck.provider(new SwitchingProvider(appComponentImpl, 22));
      nativeListSortUseCaseProvider =
          DoubleCheck.provider(new SwitchingProvider(appComponentImpl, 23));
      chatRepositoryProvider = DoubleCheck.provider(new SwitchingProvider(appComponentImpl, 24));
    }

    private BadgeRepository badgeRepository() {
      return ProvideBadgeRepositoryFactory.provideBadgeRepository(
          appModule, eventRepository(), (RestApi) restApiProvider.get(),
          (GripDatabase) databaseProvider.get());
    }

    private BadgeUseCase badgeUseCase() {
      return ProvideBadgeUseCaseFactory.provideBadgeUseCase(
          appModule, badgeRepository(), (AmplifyRepository) amplifyRepositoryProvider.get());
    }

    private RatingUseCase ratingUseCase() {
      return ProvideRatingUseCaseFactory.provideRatingUseCase(appModule, sessionRepository());
    }

    private EventConfigRepository eventConfigRepository() {
      return ProvideEventConfigRepositoryFactory.provideEventConfigRepository(
          appModule, (RestApi) restApiProvider.get());
    }

    private ListingRepository listingRepository() {
      return ProvideListingRepositoryFactory.provideListingRepository(
          appModule, eventRepository(), (RestApi) restApiProvider.get(),
          (GripDatabase) databaseProvider.get());
    }

    private UserDataSource userDataSource() {
      return ProvideUserDataSourceFactory.provideUserDataSource(
          appModule, eventRepository(), (RestApi) restApiProvider.get());
    }

    private CalendarUseCase calendarUseCase() {
      return ProvideCalendarUseCaseFactory.provideCalendarUseCase(
          appModule,
          (ChatRepository) chatRepositoryProvider.get(),
          (UserRepository) userRepositoryProvider.get(),
          (AdsContainerRepository) adsContainerRepositoryProvider.get(),
          sessionRepository());
    }

    private ExhibitorRepository exhibitorRepository() {
      return ProvideExhibitorRepositoryFactory.provideExhibitorRepository(
          appModule, eventRepository(), (RestApi) restApiProvider.get(),
          (GripDatabase) databaseProvider.get());
    }

    private OnboardingRepository onboardingRepository() {
      return ProvideOnboardingRepositoryFactory.provideOnboardingRepository(
          appModule, eventRepository(), accountUseCase(), (RestApi) restApiProvider.get());
    }

    private ProductRepository productRepository() {
      return ProvideProductRepositoryFactory.provideProductRepository(
          appModule, eventRepository(), (RestApi) restApiProvider.get());
    }

    private ProductUseCase productUseCase() {
      return ProvideProductUseCaseFactory.provideProductUseCase(
          appModule, eventRepository(), productRepository());
    }

    private FloorPlanRepository floorPlanRepository() {
      return ProvideFloorPlanRepositoryFactory.provideFloorPlanRepository(
          appModule, eventRepository(), (RestApi) restApiProvider.get());
    }

    private FloorPlanUseCase floorPlanUseCase() {
      return ProvideFloorPlanUseCaseFactory.provideFloorPlanUseCase(appModule, floorPlanRepository());
    }

    private OfferRepository offerRepository() {
      return ProvideOfferRepositoryFactory.provideOfferRepository(
          appModule, eventRepository(), (RestApi) restApiProvider.get());
    }

    private OfferUseCase offerUseCase() {
      return ProvideOfferUseCaseFactory.provideOfferUseCase(
          appModule, offerRepository(), productRepository());
    }

    private PollRepository pollRepository() {
      return ProvidePollRepositoryFactory.providePollRepository(
          appModule, eventRepository(), (RestApi) restApiProvider.get());
    }

    private PollUseCase pollUseCase() {
      return ProvidePollUseCaseFactory.providePollUseCase(appModule, pollRepository());
    }

    private SessionRepository sessionRepository() {
      return ProvideSessionRepositoryFactory.provideSessionRepository(
          appModule, eventRepository(), (RestApi) restApiProvider.get());
    }

    private SessionUseCase sessionUseCase() {
      return ProvideSessionUseCaseFactory.provideSessionUseCase(
          appModule, accountUseCase(), sessionRepository(), badgeRepository());
    }

    private PermissionRepository permissionRepository() {
      return ProvidePermissionRepositoryFactory.providePermissionRepository(
          appModule, eventRepository(), (LanguageRepository) languageRepositoryProvider.get(),
          (RestApi) restApiProvider.get());
    }

    private EventRepository eventRepository() {
      return ProvideEventRepositoryFactory.provideEventRepository(
          appModule, (RestApi) restApiProvider.get(), (GripDatabase) databaseProvider.get());
    }

    private EventUseCase eventUseCase() {
      return ProvideEventUseCaseFactory.provideEventUseCase(
          appModule, ContextProvider.provideContext(applicationModule), eventRepository());
    }

    private ProfileRepository profileRepository() {
      return ProvideProfileRepositoryFactory.provideProfileRepository(
          appModule, (RestApi) restApiProvider.get(), (GripDatabase) databaseProvider.get());
    }

    private CompanyRepository companyRepository() {
      return ProvideCompanyRepositoryFactory.provideCompanyRepository(
          appModule, eventRepository(), (RestApi) restApiProvider.get());
    }

    private CompanyUseCase companyUseCase() {
      return ProvideCompanyUseCaseFactory.provideCompanyUseCase(appModule, companyRepository());
    }

    private DeviceInfo deviceInfo() {
      return ProvideDeviceInfoFactory.provideDeviceInfo(
          appModule, ContextProvider.provideContext(applicationModule));
    }

    private BookmarkUseCase bookmarkUseCase() {
      return ProvideBookmarkUseCaseFactory.provideBookmarkUseCase(
          appModule, interactionRepository(), profileRepository(), eventRepository(),
          ProvideTimeSourceFactory.provideTimeSource(appModule));
    }

    private ConnectUseCase connectUseCase() {
      return ProvideConnectUseCaseFactory.provideConnectUseCase(
          appModule, interactionRepository(), profileRepository(), eventRepository(),
          ProvideTimeSourceFactory.provideTimeSource(appModule));
    }

    private FollowUseCase followUseCase() {
      return ProvideFollowUseCaseFactory.provideFollowUseCase(
          appModule, interactionRepository(), profileRepository(), eventRepository(),
          ProvideTimeSourceFactory.provideTimeSource(appModule));
    }

    private MessageUseCase messageUseCase() {
      return ProvideMessageUseCaseFactory.provideMessageUseCase(
          appModule, interactionRepository(), profileRepository(), eventRepository(),
          ProvideTimeSourceFactory.provideTimeSource(appModule));
    }

    private RecommendUseCase recommendUseCase() {
      return ProvideRecommendUseCaseFactory.provideRecommendUseCase(
          appModule, interactionRepository(), profileRepository(), eventRepository(),
          ProvideTimeSourceFactory.provideTimeSource(appModule));
    }

    private InteractionRepository interactionRepository() {
      return ProvideInteractionRepositoryFactory.provideInteractionRepository(
          appModule, (RestApi) restApiProvider.get());
    }

    private FavoriteUseCase favoriteUseCase() {
      return ProvideFavoriteUseCaseFactory.provideFavoriteUseCase(
          appModule, interactionRepository(), profileRepository(), eventRepository(),
          ProvideTimeSourceFactory.provideTimeSource(appModule));
    }

    @Override
    public void inject(App app) {
    }

    @Override
    public Set getSupportedActivities() {
      return ImmutableSet.of();
    }

    @Override
    public ActivityRetainedComponentBuilder activityRetainedComponentBuilder() {
      return new ActivityRetainedCBuilderImpl(appComponentImpl);
    }

    private static final class SwitchingProvider implements Provider {
      private final AppComponentImpl appComponentImpl;
      private final int id;

      SwitchingProvider(AppComponentImpl appComponentImpl, int id) {
        this.appComponentImpl = appComponentImpl;
        this.id = id;
      }

      @Override
      public Object get() {
        switch (id) {
          case 0:
            return ProvideRestApiFactory.provideRestApi(
                appComponentImpl.appModule,
                (ApplicationCallback) appComponentImpl.applicationCallbackProvider.get(),
                (DataProvider) appComponentImpl.dataProviderProvider.get(),
                (AmplifyRepository) appComponentImpl.amplifyRepositoryProvider.get());
          case 1:
            return ProvideApplicationCallbackFactory.provideApplicationCallback(
                appComponentImpl.appModule);
          case 2:
            return ProvideDataProviderFactory.provideDataProvider(
                appComponentImpl.appModule,
                ContextProvider.provideContext(appComponentImpl.applicationModule),
                (LanguageRepository) appComponentImpl.languageRepositoryProvider.get());
          case 3:
            return ProvideLanguageRepositoryFactory.provideLanguageRepository(
                appComponentImpl.appModule);
          case 4:
            return ProvideAmplifyRepositoryFactory.provideAmplifyRepository(
                appComponentImpl.appModule,
                ContextProvider.provideContext(appComponentImpl.applicationModule),
                (ApplicationCallback) appComponentImpl.applicationCallbackProvider.get());
          case 5:
            return ProvideDatabaseFactory.provideDatabase(
                appComponentImpl.appModule,
                ContextProvider.provideContext(appComponentImpl.applicationModule));
          case 6:
            return ProvideAdsContainerRepositoryFactory.provideAdsContainerRepository(
                appComponentImpl.appModule, appComponentImpl.eventRepository(),
                (RestApi) appComponentImpl.restApiProvider.get());
          case 7:
            return ProvideEventProgramFilterUseCaseFactory.provideEventProgramFilterUseCase(
                appComponentImpl.appModule,
                (GripDatabase) appComponentImpl.databaseProvider.get(),
                (RestApi) appComponentImpl.restApiProvider.get(),
                (LanguageRepository) appComponentImpl.languageRepositoryProvider.get());
          case 8:
            return ProvideEventProgramUseCaseFactory.provideEventProgramUseCase(
                appComponentImpl.appModule);
          case 9:
            return ProvideTimeDateUseCaseFactory.provideTimeDateUseCase(
                appComponentImpl.appModule,
                (TimeZoneUseCase) appComponentImpl.timeZoneUseCaseProvider.get(),
                (TimeDateRepository) appComponentImpl.timeDateRepositoryProvider.get());
          case 10:
            return ProvideTimeZoneUseCaseFactory.provideTimeZoneUseCase(appComponentImpl.appModule);
          case 11:
            return ProvideTimeDateRepositoryFactory.provideTimeDateRepository(
                appComponentImpl.appModule);
          case 12:
            return ProvideScheduleFilterUseCaseFactory.provideScheduleFilterUseCase(
                appComponentImpl.appModule,
                appComponentImpl.scheduleRepository(),
                ProvideDispatcherFactory.provideDispatcher(appComponentImpl.appModule),
                ProvideChatSocketFactory.provideChatSocket(appComponentImpl.appModule),
                appComponentImpl.accountUseCase(),
                (TimeZoneUseCase) appComponentImpl.timeZoneUseCaseProvider.get());
          case 13:
            return ProvideNativeListFilterUseCaseFactory.provideNativeListFilterUseCase(
                appComponentImpl.appModule,
                appComponentImpl.profileRepository(),
                appComponentImpl.eventRepository(),
                (MeetingUseCase) appComponentImpl.meetingUseCaseProvider.get(),
                (MeetingRequestUseCase) appComponentImpl.meetingUseCase2Provider.get(),
                (NativeListSortRepository) appComponentImpl.nativeListSortRepositoryProvider.get());
          case 14:
            return ProvideMeetingUseCaseFactory.provideMeetingUseCase(
                appComponentImpl.appModule,
                ContextProvider.provideContext(appComponentImpl.applicationModule),
                (LanguageRepository) appComponentImpl.languageRepositoryProvider.get(),
                appComponentImpl.onboardingRepository());
          case 15:
            return ProvideMeetingRequestUseCaseFactory.provideMeetingRequestUseCase(
                appComponentImpl.appModule, (RestApi) appComponentImpl.restApiProvider.get());
          case 16:
            return ProvideNativeListSortRepositoryFactory.provideNativeListSortRepository(
                appComponentImpl.appModule);
          case 17:
            return ProvideNetworkInfoFactory.provideNetworkInfo(
                appComponentImpl.appModule,
                appComponentImpl.accountUseCase(),
                appComponentImpl.notificationRepository(),
                (ScheduleFilterUseCase) appComponentImpl.scheduleFilterUseCaseProvider.get(),
                (TimeZoneUseCase) appComponentImpl.timeZoneUseCaseProvider.get(),
                (LanguageRepository) appComponentImpl.languageRepositoryProvider.get());
          case 18:
            return ProvideAppPropertiesFactory.provideAppProperties(
                appComponentImpl.appModule,
                (NativeListSortRepository) appComponentImpl.nativeListSortRepositoryProvider.get());
          case 19:
            return ProvideScheduleFilterRepositoryFactory.provideScheduleFilterRepository(
                appComponentImpl.appModule,
                (SetupRepository) appComponentImpl.setupRepositoryProvider.get(),
                ProvideDispatcherFactory.provideDispatcher(appComponentImpl.appModule));
          case 20:
            return ProvideSetupRepositoryFactory.provideSetupRepository(appComponentImpl.appModule);
          case 21:
            return ProvideUserRepositoryFactory.provideUserRepository(appComponentImpl.appModule);
          case 22:
            return ProvideNativeListFilterRepositoryFactory.provideNativeListFilterRepository(
                appComponentImpl.appModule,
                appComponentImpl.eventRepository(),
                (ScheduleFilterRepository) appComponentImpl.scheduleFilterRepositoryProvider.get(),
                appComponentImpl.listingRepository());
          case 23:
            return ProvideNativeListSortUseCaseFactory.provideNativeListSortUseCase(
                appComponentImpl.appModule,
                appComponentImpl.eventRepository(),
                appComponentImpl.listingRepository(),
                appComponentImpl.sessionRepository());
          case 24:
            return ProvideChatRepositoryFactory.provideChatRepository(
                appComponentImpl.appModule,
                appComponentImpl.userDataSource(),
                (UserRepository) appComponentImpl.userRepositoryProvider.get(),
                ProvideDispatcherFactory.provideDispatcher(appComponentImpl.appModule));
          default:
            throw new AssertionError(id);
        }
      }
    }
  }

  private static final class ActivityRetainedComponentImpl extends ActivityRetainedComponent {
    private Provider provideActivityRetainedLifecycleProvider;
    private final ActivityRetainedComponentImpl activityRetainedComponentImpl = this;
    private final AppComponentImpl appComponentImpl;

    private ActivityRetainedComponentImpl(
        AppComponentImpl appComponentImpl, SavedStateModule savedStateModuleParam) {
      this.appComponentImpl = appComponentImpl;
      initialize(savedStateModuleParam);
    }

    private void initialize(SavedStateModule savedStateModuleParam) {
      provideActivityRetainedLifecycleProvider = DoubleCheck.provider(
          new RetainedSwitchingProvider(appComponentImpl, activityRetainedComponentImpl, 0));
    }

    @Override
    public ActivityRetainedLifecycle getSavedStateRegistry() {
      return (ActivityRetainedLifecycle) provideActivityRetainedLifecycleProvider.get();
    }

    @Override
    public ActivityComponentBuilder activityComponentBuilder() {
      return new ActivityCBuilderImpl(appComponentImpl, activityRetainedComponentImpl);
    }

    private static final class RetainedSwitchingProvider implements Provider {
      private final AppComponentImpl appComponentImpl;
      private final ActivityRetainedComponentImpl activityRetainedComponentImpl;
      private final int id;

      RetainedSwitchingProvider(AppComponentImpl appComponentImpl,
          ActivityRetainedComponentImpl activityRetainedComponentImpl, int id) {
        this.appComponentImpl = appComponentImpl;
        this.activityRetainedComponentImpl = activityRetainedComponentImpl;
        this.id = id;
      }

      @Override
      public Object get() {
        if (id != 0) {
          throw new AssertionError(id);
        }
        return ActivityRetainedLifecycleFactory.provideActivityRetainedLifecycle();
      }
    }
  }

  private static final class ViewModelCImpl extends ViewModelComponent {
    private Provider timetableViewModelProvider;
    private Provider plannerViewModelProvider;
    private Provider moreViewModelProvider;
    private Provider boothsViewModelProvider;
    private Provider splashViewModelProvider;
    private Provider welcomeViewModelProvider;
    private Provider interestsViewModelProvider;
    private Provider personalMessageViewModelProvider;
    private Provider registrationViewModelProvider;
    private Provider scannerViewModelProvider;
    private Provider termsViewModelProvider;
    private Provider pushSetupViewModelProvider;
    private Provider lookupViewModelProvider;
    private Provider inboxViewModelProvider;
    private Provider dealsViewModelProvider;
    private Provider filtersViewModelProvider;
    private Provider sessionInfoViewModelProvider;
    private Provider sessionDetailViewModelProvider;
    private Provider contactsViewModelProvider;
    private Provider thingsViewModelProvider;
    private Provider thingDetailViewModelProvider;
    private Provider galleryViewModelProvider;
    private Provider chatsViewModelProvider;
    private Provider homeFeedViewModelProvider;
    private Provider webViewModelProvider;
    private Provider appointmentsViewModelProvider;
    private Provider appointmentDetailViewModelProvider;
    private Provider meetingsViewModelProvider;
    private Provider aboutViewModelProvider;
    private Provider infoViewModelProvider;
    private Provider conversationListViewModelProvider;
    private Provider mainViewModelProvider;
    private Provider conversationViewModelProvider;
    private Provider preferencesViewModelProvider;
    private Provider mapViewModelProvider;
    private Provider leadsViewModelProvider;
    private Provider qrCodeViewModelProvider;
    private Provider launcherViewModelProvider;
    private Provider feedbackViewModelProvider;
    private Provider loginViewModelProvider;
    private Provider dashboardViewModelProvider;
    private Provider meetingListViewModelProvider;
    private Provider meetingDetailViewModelProvider;
    private Provider exhibitorsViewModelProvider;
    private Provider peopleViewModelProvider;
    private final ViewModelCImpl viewModelCImpl = this;
    private final AppComponentImpl appComponentImpl;
    private final ActivityRetainedComponentImpl activityRetainedComponentImpl;

    private ViewModelCImpl(AppComponentImpl appComponentImpl,
        ActivityRetainedComponentImpl activityRetainedComponentImpl,
        SavedStateHandle savedStateHandleParam, ViewModelLifecycle viewModelLifecycleParam) {
      this.appComponentImpl = appComponentImpl;
      this.activityRetainedComponentImpl = activityRetainedComponentImpl;
      initialize(savedStateHandleParam, viewModelLifecycleParam);
      initialize2(savedStateHandleParam, viewModelLifecycleParam);
    }

    private void initialize(
        SavedStateHandle savedStateHandleParam, ViewModelLifecycle viewModelLifecycleParam) {
      chatsViewModelProvider = new ViewModelSwitchingProvider(
          appComponentImpl, activityRetainedComponentImpl, viewModelCImpl, 0);
      homeFeedViewModelProvider = new ViewModelSwitchingProvider(
          appComponentImpl, activityRetainedComponentImpl, viewModelCImpl, 1);
      webViewModelProvider = new ViewModelSwitchingProvider(
          appComponentImpl, activityRetainedComponentImpl, viewModelCImpl, 2);
      appointmentsViewModelProvider = new ViewModelSwitchingProvider(
          appComponentImpl, activityRetainedComponentImpl, viewModelCImpl, 3);
      appointmentDetailViewModelProvider = new ViewModelSwitchingProvider(
          appComponentImpl, activityRetainedComponentImpl, viewModelCImpl, 4);
      meetingsViewModelProvider = new ViewModelSwitchingProvider(
          appComponentImpl, activityRetainedComponentImpl, viewModelCImpl, 5);
      aboutViewModelProvider = new ViewModelSwitchingProvider(
          appComponentImpl, activityRetainedComponentImpl, viewModelCImpl, 6);
      infoViewModelProvider = new ViewModelSwitchingProvider(
          appComponentImpl, activityRetainedComponentImpl, viewModelCImpl, 7);
      conversationListViewModelProvider = new ViewModelSwitchingProvider(
          appComponentImpl, activityRetainedComponentImpl, viewModelCImpl, 8);
      mainViewModelProvider = new ViewModelSwitchingProvider(
          appComponentImpl, activityRetainedComponentImpl, viewModelCImpl, 9);
      conversationViewModelProvider = new ViewModelSwitchingProvider(
          appComponentImpl, activityRetainedComponentImpl, viewModelCImpl, 10);
      preferencesViewModelProvider = new ViewModelSwitchingProvider(
          appComponentImpl, activityRetainedComponentImpl, viewModelCImpl, 11);
      mapViewModelProvider = new ViewModelSwitchingProvider(
          appComponentImpl, activityRetainedComponentImpl, viewModelCImpl, 12);
      leadsViewModelProvider = new ViewModelSwitchingProvider(
          appComponentImpl, activityRetainedComponentImpl, viewModelCImpl, 13);
      qrCodeViewModelProvider = new ViewModelSwitchingProvider(
          appComponentImpl, activityRetainedComponentImpl, viewModelCImpl, 14);
      launcherViewModelProvider = new ViewModelSwitchingProvider(
          appComponentImpl, activityRetainedComponentImpl, viewModelCImpl, 15);
      feedbackViewModelProvider = new ViewModelSwitchingProvider(
          appComponentImpl, activityRetainedComponentImpl, viewModelCImpl, 16);
      loginViewModelProvider = new ViewModelSwitchingProvider(
          appComponentImpl, activityRetainedComponentImpl, viewModelCImpl, 17);
      dashboardViewModelProvider = new ViewModelSwitchingProvider(
          appComponentImpl, activityRetainedComponentImpl, viewModelCImpl, 18);
      meetingListViewModelProvider = new ViewModelSwitchingProvider(
          appComponentImpl, activityRetainedComponentImpl, viewModelCImpl, 19);
      meetingDetailViewModelProvider = new ViewModelSwitchingProvider(
          appComponentImpl, activityRetainedComponentImpl, viewModelCImpl, 20);
      exhibitorsViewModelProvider = new ViewModelSwitchingProvider(
          appComponentImpl, activityRetainedComponentImpl, viewModelCImpl, 21);
      peopleViewModelProvider = new ViewModelSwitchingProvider(
          appComponentImpl, activityRetainedComponentImpl, viewModelCImpl, 22);
      timetableViewModelProvider = new ViewModelSwitchingProvider(
          appComponentImpl, activityRetainedComponentImpl, viewModelCImpl, 23);
      plannerViewModelProvider = new ViewModelSwitchingProvider(
          appComponentImpl, activityRetainedComponentImpl, viewModelCImpl, 24);
    }

    private void initialize2(
        SavedStateHandle savedStateHandleParam, ViewModelLifecycle viewModelLifecycleParam) {
      moreViewModelProvider = new ViewModelSwitchingProvider(
          appComponentImpl, activityRetainedComponentImpl, viewModelCImpl, 25);
      boothsViewModelProvider = new ViewModelSwitchingProvider(
          appComponentImpl, activityRetainedComponentImpl, viewModelCImpl, 26);
      splashViewModelProvider = new ViewModelSwitchingProvider(
          appComponentImpl, activityRetainedComponentImpl, viewModelCImpl, 27);
      welcomeViewModelProvider = new ViewModelSwitchingProvider(
          appComponentImpl, activityRetainedComponentImpl, viewModelCImpl, 28);
      interestsViewModelProvider = new ViewModelSwitchingProvider(
          appComponentImpl, activityRetainedComponentImpl, viewModelCImpl, 29);
      personalMessageViewModelProvider = new ViewModelSwitchingProvider(
          appComponentImpl, activityRetainedComponentImpl, viewModelCImpl, 30);
      registrationViewModelProvider = new ViewModelSwitchingProvider(
          appComponentImpl, activityRetainedComponentImpl, viewModelCImpl, 31);
      scannerViewModelProvider = new ViewModelSwitchingProvider(
          appComponentImpl, activityRetainedComponentImpl, viewModelCImpl, 32);
      termsViewModelProvider = new ViewModelSwitchingProvider(
          appComponentImpl, activityRetainedComponentImpl, viewModelCImpl, 33);
      pushSetupViewModelProvider = new ViewModelSwitchingProvider(
          appComponentImpl, activityRetainedComponentImpl, viewModelCImpl, 34);
      lookupViewModelProvider = new ViewModelSwitchingProvider(
          appComponentImpl, activityRetainedComponentImpl, viewModelCImpl, 35);
      inboxViewModelProvider = new ViewModelSwitchingProvider(
          appComponentImpl, activityRetainedComponentImpl, viewModelCImpl, 36);
      dealsViewModelProvider = new ViewModelSwitchingProvider(
          appComponentImpl, activityRetainedComponentImpl, viewModelCImpl, 37);
      filtersViewModelProvider = new ViewModelSwitchingProvider(
          appComponentImpl, activityRetainedComponentImpl, viewModelCImpl, 38);
      sessionInfoViewModelProvider = new ViewModelSwitchingProvider(
          appComponentImpl, activityRetainedComponentImpl, viewModelCImpl, 39);
      sessionDetailViewModelProvider = new ViewModelSwitchingProvider(
          appComponentImpl, activityRetainedComponentImpl, viewModelCImpl, 40);
      contactsViewModelProvider = new ViewModelSwitchingProvider(
          appComponentImpl, activityRetainedComponentImpl, viewModelCImpl, 41);
      thingsViewModelProvider = new ViewModelSwitchingProvider(
          appComponentImpl, activityRetainedComponentImpl, viewModelCImpl, 42);
      thingDetailViewModelProvider = new ViewModelSwitchingProvider(
          appComponentImpl, activityRetainedComponentImpl, viewModelCImpl, 43);
      galleryViewModelProvider = new ViewModelSwitchingProvider(
          appComponentImpl, activityRetainedComponentImpl, viewModelCImpl, 44);
    }

    @Override
    public Map getViewModelMap() {
      return LazyClassKeyMap.of(ImmutableMap.builderWithExpectedSize(45)
          .put(ViewModelKeys.chatsViewModel, chatsViewModelProvider)
          .put(ViewModelKeys.homeFeedViewModel, homeFeedViewModelProvider)
          .put(ViewModelKeys.webViewModel, webViewModelProvider)
          .put(ViewModelKeys.appointmentsViewModel, appointmentsViewModelProvider)
          .put(ViewModelKeys.appointmentDetailViewModel, appointmentDetailViewModelProvider)
          .put(ViewModelKeys.meetingsViewModel, meetingsViewModelProvider)
          .put(ViewModelKeys.aboutViewModel, aboutViewModelProvider)
          .put(ViewModelKeys.infoViewModel, infoViewModelProvider)
          .put(ViewModelKeys.conversationListViewModel, conversationListViewModelProvider)
          .put(ViewModelKeys.mainViewModel, mainViewModelProvider)
          .put(ViewModelKeys.conversationViewModel, conversationViewModelProvider)
          .put(ViewModelKeys.preferencesViewModel, preferencesViewModelProvider)
          .put(ViewModelKeys.mapViewModel, mapViewModelProvider)
          .put(ViewModelKeys.leadsViewModel, leadsViewModelProvider)
          .put(ViewModelKeys.qrCodeViewModel, qrCodeViewModelProvider)
          .put(ViewModelKeys.launcherViewModel, launcherViewModelProvider)
          .put(ViewModelKeys.feedbackViewModel, feedbackViewModelProvider)
          .put(ViewModelKeys.loginViewModel, loginViewModelProvider)
          .put(ViewModelKeys.dashboardViewModel, dashboardViewModelProvider)
          .put(ViewModelKeys.meetingListViewModel, meetingListViewModelProvider)
          .put(ViewModelKeys.meetingDetailViewModel, meetingDetailViewModelProvider)
          .put(ViewModelKeys.exhibitorsViewModel, exhibitorsViewModelProvider)
          .put(ViewModelKeys.peopleViewModel, peopleViewModelProvider)
          .put(ViewModelKeys.timetableViewModel, timetableViewModelProvider)
          .put(ViewModelKeys.plannerViewModel, plannerViewModelProvider)
          .put(ViewModelKeys.moreViewModel, moreViewModelProvider)
          .put(ViewModelKeys.boothsViewModel, boothsViewModelProvider)
          .put(ViewModelKeys.splashViewModel, splashViewModelProvider)
          .put(ViewModelKeys.welcomeViewModel, welcomeViewModelProvider)
          .put(ViewModelKeys.interestsViewModel, interestsViewModelProvider)
          .put(ViewModelKeys.personalMessageViewModel, personalMessageViewModelProvider)
          .put(ViewModelKeys.registrationViewModel, registrationViewModelProvider)
          .put(ViewModelKeys.scannerViewModel, scannerViewModelProvider)
          .put(ViewModelKeys.termsViewModel, termsViewModelProvider)
          .put(ViewModelKeys.pushSetupViewModel, pushSetupViewModelProvider)
          .put(ViewModelKeys.lookupViewModel, lookupViewModelProvider)
          .put(ViewModelKeys.inboxViewModel, inboxViewModelProvider)
          .put(ViewModelKeys.dealsViewModel, dealsViewModelProvider)
          .put(ViewModelKeys.filtersViewModel, filtersViewModelProvider)
          .put(ViewModelKeys.sessionInfoViewModel, sessionInfoViewModelProvider)
          .put(ViewModelKeys.sessionDetailViewModel, sessionDetailViewModelProvider)
          .put(ViewModelKeys.contactsViewModel, contactsViewModelProvider)
          .put(ViewModelKeys.thingsViewModel, thingsViewModelProvider)
          .put(ViewModelKeys.thingDetailViewModel, thingDetailViewModelProvider)
          .put(ViewModelKeys.galleryViewModel, galleryViewModelProvider)
          .build());
    }

    @Override
    public Map getHiltViewModelMap() {
      return ImmutableMap.of();
    }

    private static final class ViewModelSwitchingProvider implements Provider {
      private final AppComponentImpl appComponentImpl;
      private final ActivityRetainedComponentImpl activityRetainedComponentImpl;
      private final ViewModelCImpl viewModelCImpl;
      private final int id;

      ViewModelSwitchingProvider(AppComponentImpl appComponentImpl,
          ActivityRetainedComponentImpl activityRetainedComponentImpl,
          ViewModelCImpl viewModelCImpl, int id) {
        this.appComponentImpl = appComponentImpl;
        this.activityRetainedComponentImpl = activityRetainedComponentImpl;
        this.viewModelCImpl = viewModelCImpl;
        this.id = id;
      }

      @Override
      public Object get() {
        switch (id) {
          case 0:
            return new ChatsViewModel(appComponentImpl.accountUseCase(),
                (EventProgramFilterUseCase) appComponentImpl.eventProgramFilterUseCaseProvider.get());
          case 1:
            return new HomeFeedViewModel(
                ApplicationProvider.provideApplication(appComponentImpl.applicationModule),
                (EventProgramUseCase) appComponentImpl.eventProgramUseCaseProvider.get(),
                appComponentImpl.companyUseCase(), appComponentImpl.accountUseCase(),
                (EventProgramFilterUseCase) appComponentImpl.eventProgramFilterUseCaseProvider.get());
          case 2:
            return new WebViewModel(
                (ApplicationCallback) appComponentImpl.applicationCallbackProvider.get(),
                (AmplifyRepository) appComponentImpl.amplifyRepositoryProvider.get(),
                (EventProgramFilterUseCase) appComponentImpl.eventProgramFilterUseCaseProvider.get());
          case 3:
            return new AppointmentsViewModel(appComponentImpl.appointmentUseCase(),
                appComponentImpl.favoriteUseCase(), appComponentImpl.eventRepository(),
                (TimeDateUseCase) appComponentImpl.timeDateUseCaseProvider.get(),
                appComponentImpl.accountUseCase(),
                (EventProgramFilterUseCase) appComponentImpl.eventProgramFilterUseCaseProvider.get());
          case 4:
            return new AppointmentDetailViewModel(appComponentImpl.appointmentUseCase(),
                appComponentImpl.sessionRepository(), appComponentImpl.accountUseCase(),
                appComponentImpl.eventRepository(),
                (ApplicationCallback) appComponentImpl.applicationCallbackProvider.get(),
                appComponentImpl.appointmentRepository(), appComponentImpl.listingRepository(),
                appComponentImpl.bookmarkUseCase(),
                (TimeDateUseCase) appComponentImpl.timeDateUseCaseProvider.get(),
                (EventProgramFilterUseCase) appComponentImpl.eventProgramFilterUseCaseProvider.get());
          case 5:
            return new MeetingsViewModel(appComponentImpl.accountUseCase(),
                appComponentImpl.eventRepository(), appComponentImpl.sessionRepository(),
                appComponentImpl.listingUseCase(), appComponentImpl.bookmarkUseCase(),
                (TimeDateUseCase) appComponentImpl.timeDateUseCaseProvider.get(),
                (EventProgramFilterUseCase) appComponentImpl.eventProgramFilterUseCaseProvider.get());
          case 6:
            return new AboutViewModel(appComponentImpl.accountUseCase(),
                (EventProgramFilterUseCase) appComponentImpl.eventProgramFilterUseCaseProvider.get());
          case 7:
            return new InfoViewModel(
                (EventProgramFilterUseCase) appComponentImpl.eventProgramFilterUseCaseProvider.get());
          case 8:
            return new ConversationListViewModel(
                (ScheduleFilterUseCase) appComponentImpl.scheduleFilterUseCaseProvider.get(),
                appComponentImpl.bookmarkUseCase(), appComponentImpl.accountUseCase(),
                (EventProgramFilterUseCase) appComponentImpl.eventProgramFilterUseCaseProvider.get(),
                (ApplicationCallback) appComponentImpl.applicationCallbackProvider.get());
          case 9:
            return new MainViewModel(appComponentImpl.contactUseCase(),
                (NativeListFilterUseCase) appComponentImpl.nativeListFilterUseCaseProvider.get(),
                appComponentImpl.connectUseCase(),
                (TimeDateUseCase) appComponentImpl.timeDateUseCaseProvider.get(),
                appComponentImpl.accountUseCase(), appComponentImpl.eventRepository(),
                (ApplicationCallback) appComponentImpl.applicationCallbackProvider.get(),
                (EventProgramFilterUseCase) appComponentImpl.eventProgramFilterUseCaseProvider.get());
          case 10:
            return new ConversationViewModel(
                (EventProgramFilterUseCase) appComponentImpl.eventProgramFilterUseCaseProvider.get(),
                (NetworkInfo) appComponentImpl.networkInfoProvider.get(),
                appComponentImpl.bookmarkUseCase(), appComponentImpl.followUseCase(),
                (AdsContainerRepository) appComponentImpl.adsContainerRepositoryProvider.get(),
                appComponentImpl.accountUseCase(),
                (EventProgramUseCase) appComponentImpl.eventProgramUseCaseProvider.get(),
                (NativeListSortRepository) appComponentImpl.nativeListSortRepositoryProvider.get(),
                appComponentImpl.eventRepository(),
                (ApplicationCallback) appComponentImpl.applicationCallbackProvider.get(),
                (TimeDateUseCase) appComponentImpl.timeDateUseCaseProvider.get());
          case 11:
            return new PreferencesViewModel(appComponentImpl.accountUseCase(),
                (EventProgramFilterUseCase) appComponentImpl.eventProgramFilterUseCaseProvider.get(),
                (EventProgramUseCase) appComponentImpl.eventProgramUseCaseProvider.get());
          case 12:
            return new MapViewModel(appComponentImpl.floorPlanUseCase(),
                appComponentImpl.accountUseCase(),
                (TimeDateUseCase) appComponentImpl.timeDateUseCaseProvider.get(),
                (TimeZoneUseCase) appComponentImpl.timeZoneUseCaseProvider.get(),
                (EventProgramFilterUseCase) appComponentImpl.eventProgramFilterUseCaseProvider.get(),
                (ApplicationCallback) appComponentImpl.applicationCallbackProvider.get());
          case 13:
            return new LeadsViewModel(appComponentImpl.eventRepository(),
                appComponentImpl.leadRepository(), appComponentImpl.accountUseCase(),
                appComponentImpl.favoriteUseCase(),
                (TimeDateUseCase) appComponentImpl.timeDateUseCaseProvider.get(),
                (EventProgramFilterUseCase) appComponentImpl.eventProgramFilterUseCaseProvider.get());
          case 14:
            return new QrCodeViewModel(
                (EventProgramFilterUseCase) appComponentImpl.eventProgramFilterUseCaseProvider.get(),
                appComponentImpl.accountUseCase(),
                (ApplicationCallback) appComponentImpl.applicationCallbackProvider.get());
          case 15:
            return new com.zenredor.ui.launcher.b(
                (NativeListFilterUseCase) appComponentImpl.nativeListFilterUseCaseProvider.get(),
                appComponentImpl.eventRepository(), appComponentImpl.contactUseCase(),
                (AppProperties) appComponentImpl.appPropertiesProvider.get(),
                appComponentImpl.connectUseCase(),
                (EventProgramUseCase) appComponentImpl.eventProgramUseCaseProvider.get(),
                (EventProgramFilterUseCase) appComponentImpl.eventProgramFilterUseCaseProvider.get(),
                (NativeListSortRepository) appComponentImpl.nativeListSortRepositoryProvider.get());
          case 16:
            return new FeedbackViewModel(appComponentImpl.ratingUseCase(),
                appComponentImpl.favoriteUseCase(), appComponentImpl.accountUseCase(),
                (EventProgramFilterUseCase) appComponentImpl.eventProgramFilterUseCaseProvider.get());
          case 17:
            return new com.zenredor.ui.login.c(
                (AppProperties) appComponentImpl.appPropertiesProvider.get(),
                (NativeListFilterUseCase) appComponentImpl.nativeListFilterUseCaseProvider.get(),
                appComponentImpl.connectUseCase(), appComponentImpl.eventConfigRepository(),
                appComponentImpl.contactUseCase(),
                (MeetingRequestUseCase) appComponentImpl.meetingUseCase2Provider.get(),
                appComponentImpl.accountUseCase(),
                (EventProgramFilterUseCase) appComponentImpl.eventProgramFilterUseCaseProvider.get(),
                (NativeListSortRepository) appComponentImpl.nativeListSortRepositoryProvider.get());
          case 18:
            return new DashboardViewModel(
                (ApplicationCallback) appComponentImpl.applicationCallbackProvider.get(),
                (NativeListFilterUseCase) appComponentImpl.nativeListFilterUseCaseProvider.get(),
                appComponentImpl.contactUseCase(), appComponentImpl.accountUseCase(),
                appComponentImpl.eventRepository(), appComponentImpl.connectUseCase(),
                appComponentImpl.favoriteUseCase(),
                (NetworkInfo) appComponentImpl.networkInfoProvider.get(),
                (ScheduleFilterRepository) appComponentImpl.scheduleFilterRepositoryProvider.get(),
                appComponentImpl.companyRepository(), appComponentImpl.fileStorage(),
                (UserRepository) appComponentImpl.userRepositoryProvider.get(),
                (MeetingRequestUseCase) appComponentImpl.meetingUseCase2Provider.get(),
                appComponentImpl.appointmentRepository(),
                ProvideTimeSourceFactory.provideTimeSource(appComponentImpl.appModule),
                (EventProgramUseCase) appComponentImpl.eventProgramUseCaseProvider.get(),
                (TimeDateRepository) appComponentImpl.timeDateRepositoryProvider.get(),
                (EventProgramFilterUseCase) appComponentImpl.eventProgramFilterUseCaseProvider.get());
          case 19:
            return new MeetingListViewModel(
                (EventProgramFilterUseCase) appComponentImpl.eventProgramFilterUseCaseProvider.get(),
                appComponentImpl.eventRepository(), appComponentImpl.accountUseCase(),
                (NativeListFilterRepository) appComponentImpl.nativeListFilterRepositoryProvider.get(),
                appComponentImpl.sessionRepository(), appComponentImpl.listingRepository(),
                (NetworkInfo) appComponentImpl.networkInfoProvider.get(),
                appComponentImpl.productUseCase(), appComponentImpl.bookmarkUseCase(),
                (TimeDateUseCase) appComponentImpl.timeDateUseCaseProvider.get());
          case 20:
            return new MeetingDetailViewModel(appComponentImpl.eventRepository(),
                appComponentImpl.accountUseCase(),
                (NativeListSortUseCase) appComponentImpl.nativeListSortUseCaseProvider.get(),
                appComponentImpl.listingRepository(), appComponentImpl.productUseCase(),
                appComponentImpl.bookmarkUseCase(),
                (TimeDateUseCase) appComponentImpl.timeDateUseCaseProvider.get(),
                (EventProgramUseCase) appComponentImpl.eventProgramUseCaseProvider.get(),
                (EventProgramFilterUseCase) appComponentImpl.eventProgramFilterUseCaseProvider.get());
          case 21:
            return new ExhibitorsViewModel(appComponentImpl.eventRepository(),
                appComponentImpl.accountUseCase(),
                (EventProgramFilterUseCase) appComponentImpl.eventProgramFilterUseCaseProvider.get(),
                (EventProgramUseCase) appComponentImpl.eventProgramUseCaseProvider.get(),
                (AdsContainerRepository) appComponentImpl.adsContainerRepositoryProvider.get(),
                appComponentImpl.exhibitorRepository(), appComponentImpl.appointmentRepository());
          case 22:
            return new PeopleViewModel(appComponentImpl.accountUseCase(),
                appComponentImpl.eventRepository(),
                (NetworkInfo) appComponentImpl.networkInfoProvider.get(),
                (TimeDateUseCase) appComponentImpl.timeDateUseCaseProvider.get(),
                (AdsContainerRepository) appComponentImpl.adsContainerRepositoryProvider.get(),
                appComponentImpl.followUseCase(), appComponentImpl.recommendUseCase(),
                (EventProgramUseCase) appComponentImpl.eventProgramUseCaseProvider.get(),
                (NativeListSortRepository) appComponentImpl.nativeListSortRepositoryProvider.get(),
                (ApplicationCallback) appComponentImpl.applicationCallbackProvider.get(),
                (EventProgramFilterUseCase) appComponentImpl.eventProgramFilterUseCaseProvider.get());
          case 23:
            return new TimetableViewModel(appComponentImpl.accountUseCase(),
                (ChatRepository) appComponentImpl.chatRepositoryProvider.get(),
                appComponentImpl.bookmarkUseCase(),
                (EventProgramFilterUseCase) appComponentImpl.eventProgramFilterUseCaseProvider.get(),
                (ApplicationCallback) appComponentImpl.applicationCallbackProvider.get());
          case 24:
            return new PlannerViewModel(appComponentImpl.calendarUseCase(),
                (UserRepository) appComponentImpl.userRepositoryProvider.get(),
                appComponentImpl.favoriteUseCase(), appComponentImpl.followUseCase(),
                (AdsContainerRepository) appComponentImpl.adsContainerRepositoryProvider.get(),
                appComponentImpl.accountUseCase(),
                (LanguageRepository) appComponentImpl.languageRepositoryProvider.get(),
                (EventProgramFilterUseCase) appComponentImpl.eventProgramFilterUseCaseProvider.get(),
                (ApplicationCallback) appComponentImpl.applicationCallbackProvider.get());
          case 25:
            return new MoreViewModel(appComponentImpl.accountUseCase(),
                (EventProgramFilterUseCase) appComponentImpl.eventProgramFilterUseCaseProvider.get(),
                (EventProgramUseCase) appComponentImpl.eventProgramUseCaseProvider.get());
          case 26:
            return new BoothsViewModel(appComponentImpl.exhibitorRepository(),
                (TimeDateRepository) appComponentImpl.timeDateRepositoryProvider.get(),
                appComponentImpl.accountUseCase(),
                (EventProgramFilterUseCase) appComponentImpl.eventProgramFilterUseCaseProvider.get());
          case 27:
            return new SplashViewModel(appComponentImpl.eventRepository(),
                appComponentImpl.accountUseCase());
          case 28:
            return new WelcomeViewModel(appComponentImpl.accountUseCase(),
                appComponentImpl.eventRepository(), appComponentImpl.onboardingRepository(),
                (EventProgramFilterUseCase) appComponentImpl.eventProgramFilterUseCaseProvider.get(),
                (NativeListSortRepository) appComponentImpl.nativeListSortRepositoryProvider.get());
          case 29:
            return new InterestsViewModel(appComponentImpl.accountUseCase(),
                (LanguageRepository) appComponentImpl.languageRepositoryProvider.get(),
                appComponentImpl.onboardingRepository(),
                (EventProgramFilterUseCase) appComponentImpl.eventProgramFilterUseCaseProvider.get(),
                (NativeListSortRepository) appComponentImpl.nativeListSortRepositoryProvider.get());
          case 30:
            return new PersonalMessageViewModel(appComponentImpl.accountUseCase(),
                (EventProgramFilterUseCase) appComponentImpl.eventProgramFilterUseCaseProvider.get());
          case 31:
            return new RegistrationViewModel(appComponentImpl.accountUseCase(),
                appComponentImpl.eventRepository(), appComponentImpl.onboardingRepository(),
                (EventProgramFilterUseCase) appComponentImpl.eventProgramFilterUseCaseProvider.get());
          case 32:
            return new ScannerViewModel(
                ContextProvider.provideContext(appComponentImpl.applicationModule),
                (EventProgramFilterUseCase) appComponentImpl.eventProgramFilterUseCaseProvider.get(),
                (ApplicationCallback) appComponentImpl.applicationCallbackProvider.get(),
                appComponentImpl.badgeUseCase(),
                (TimeDateRepository) appComponentImpl.timeDateRepositoryProvider.get(),
                appComponentImpl.messageUseCase(), appComponentImpl.accountUseCase());
          case 33:
            return new TermsViewModel(appComponentImpl.accountUseCase(),
                ProvideBuildInfoFactory.provideBuildInfo(appComponentImpl.appModule),
                (EventProgramFilterUseCase) appComponentImpl.eventProgramFilterUseCaseProvider.get());
          case 34:
            return new PushSetupViewModel(appComponentImpl.accountUseCase(),
                appComponentImpl.eventRepository(), appComponentImpl.eventUseCase(),
                appComponentImpl.onboardingRepository(),
                (MeetingUseCase) appComponentImpl.meetingUseCaseProvider.get(),
                appComponentImpl.deviceInfo(),
                (EventProgramFilterUseCase) appComponentImpl.eventProgramFilterUseCaseProvider.get());
          case 35:
            return new LookupViewModel(
                (ScheduleFilterRepository) appComponentImpl.scheduleFilterRepositoryProvider.get(),
                appComponentImpl.accountUseCase(),
                (EventProgramFilterUseCase) appComponentImpl.eventProgramFilterUseCaseProvider.get(),
                (ApplicationCallback) appComponentImpl.applicationCallbackProvider.get());
          case 36:
            return new InboxViewModel(
                (ScheduleFilterUseCase) appComponentImpl.scheduleFilterUseCaseProvider.get(),
                (ScheduleFilterRepository) appComponentImpl.scheduleFilterRepositoryProvider.get(),
                appComponentImpl.favoriteUseCase(),
                (EventProgramUseCase) appComponentImpl.eventProgramUseCaseProvider.get(),
                (NativeListSortRepository) appComponentImpl.nativeListSortRepositoryProvider.get(),
                appComponentImpl.accountUseCase(),
                (EventProgramFilterUseCase) appComponentImpl.eventProgramFilterUseCaseProvider.get());
          case 37:
            return new DealsViewModel(appComponentImpl.accountUseCase(),
                appComponentImpl.eventRepository(), appComponentImpl.offerUseCase(),
                appComponentImpl.offerRepository(),
                (NetworkInfo) appComponentImpl.networkInfoProvider.get(),
                appComponentImpl.bookmarkUseCase(), appComponentImpl.favoriteUseCase(),
                (EventProgramUseCase) appComponentImpl.eventProgramUseCaseProvider.get(),
                (NativeListSortRepository) appComponentImpl.nativeListSortRepositoryProvider.get(),
                (TimeDateUseCase) appComponentImpl.timeDateUseCaseProvider.get(),
                (TimeDateRepository) appComponentImpl.timeDateRepositoryProvider.get(),
                (EventProgramFilterUseCase) appComponentImpl.eventProgramFilterUseCaseProvider.get());
          case 38:
            return new FiltersViewModel(
                (UserRepository) appComponentImpl.userRepositoryProvider.get(),
                appComponentImpl.accountUseCase(),
                (EventProgramFilterUseCase) appComponentImpl.eventProgramFilterUseCaseProvider.get());
          case 39:
            return new SessionInfoViewModel(appComponentImpl.accountUseCase(),
                appComponentImpl.sessionRepository(), appComponentImpl.appointmentRepository(),
                (EventProgramFilterUseCase) appComponentImpl.eventProgramFilterUseCaseProvider.get());
          case 40:
            return new SessionDetailViewModel(appComponentImpl.eventRepository(),
                appComponentImpl.accountUseCase(), appComponentImpl.pollUseCase(),
                appComponentImpl.sessionRepository(), appComponentImpl.sessionUseCase(),
                appComponentImpl.favoriteUseCase(), appComponentImpl.bookmarkUseCase(),
                (EventProgramFilterUseCase) appComponentImpl.eventProgramFilterUseCaseProvider.get());
          case 41:
            return new ContactsViewModel(appComponentImpl.accountUseCase(),
                appComponentImpl.eventRepository(), appComponentImpl.contactUseCase(),
                (EventProgramFilterUseCase) appComponentImpl.eventProgramFilterUseCaseProvider.get());
          case 42:
            return new ThingsViewModel(appComponentImpl.accountUseCase(),
                appComponentImpl.sessionRepository(),
                (NativeListSortUseCase) appComponentImpl.nativeListSortUseCaseProvider.get(),
                (NetworkInfo) appComponentImpl.networkInfoProvider.get(),
                (TimeDateRepository) appComponentImpl.timeDateRepositoryProvider.get(),
                (TimeDateUseCase) appComponentImpl.timeDateUseCaseProvider.get(),
                (TimeZoneUseCase) appComponentImpl.timeZoneUseCaseProvider.get(),
                (EventProgramFilterUseCase) appComponentImpl.eventProgramFilterUseCaseProvider.get());
          case 43:
            return new ThingDetailViewModel(appComponentImpl.accountUseCase(),
                appComponentImpl.sessionUseCase(), appComponentImpl.bookmarkUseCase(),
                appComponentImpl.favoriteUseCase(), appComponentImpl.messageUseCase(),
                appComponentImpl.sessionRepository(),
                (EventProgramFilterUseCase) appComponentImpl.eventProgramFilterUseCaseProvider.get());
          case 44:
            return new GalleryViewModel(appComponentImpl.mediaUseCase(),
                appComponentImpl.accountUseCase(),
                (ApplicationCallback) appComponentImpl.applicationCallbackProvider.get(),
                (EventProgramFilterUseCase) appComponentImpl.eventProgramFilterUseCaseProvider.get());
          default:
            throw new AssertionError(id);
        }
      }
    }

    // Class-name keys for the view model map.
    private abstract static class ViewModelKeys {
      static String mapViewModel = "";
      static String plannerViewModel = "";
      static String inboxViewModel = "";
      static String loginViewModel = "com.zenredor.ui.login.c";
      static String appointmentsViewModel = "";
      static String launcherViewModel = "com.zenredor.ui.launcher.b";
      static String scannerViewModel = "";
      static String boothsViewModel = "";
      static String exhibitorsViewModel = "";
      static String thingDetailViewModel = "";
      static String dealsViewModel = "";
      static String infoViewModel = "";
      static String lookupViewModel = "";
      static String registrationViewModel = "";
      static String feedbackViewModel = "";
      static String interestsViewModel = "";
      static String sessionInfoViewModel = "";
      static String mainViewModel = "";
      static String appointmentDetailViewModel = "";
      static String termsViewModel = "";
      static String filtersViewModel = "";
      static String meetingDetailViewModel = "";
      static String galleryViewModel = "";
      static String conversationViewModel = "";
      static String personalMessageViewModel = "";
      static String contactsViewModel = "";
      static String meetingListViewModel = "";
      static String webViewModel = "";
      static String leadsViewModel = "";
      static String thingsViewModel = "";
      static String dashboardViewModel = "";
      static String qrCodeViewModel = "";
      static String aboutViewModel = "";
      static String homeFeedViewModel = "";
      static String preferencesViewModel = "";
      static String meetingsViewModel = "";
      static String conversationListViewModel = "";
      static String peopleViewModel = "";
      static String pushSetupViewModel = "";
      static String chatsViewModel = "";
      static String sessionDetailViewModel = "";
      static String timetableViewModel = "";
      static String moreViewModel = "";
      static String welcomeViewModel = "";
      static String splashViewModel = "";
    }
  }

  private static final class ActivityComponentImpl extends ActivityComponent {
    private final ActivityComponentImpl activityComponentImpl = this;
    private final AppComponentImpl appComponentImpl;
    private final ActivityRetainedComponentImpl activityRetainedComponentImpl;

    private ActivityComponentImpl(AppComponentImpl appComponentImpl,
        ActivityRetainedComponentImpl activityRetainedComponentImpl, Activity activityParam) {
      this.appComponentImpl = appComponentImpl;
      this.activityRetainedComponentImpl = activityRetainedComponentImpl;
    }

    @Override
    public DefaultViewModelFactories.InternalFactoryFactory getViewModelComponentBuilder() {
      return ViewModelFactoryCreator.newInstance(getViewModelKeys(),
          new ViewModelCBuilderImpl(appComponentImpl, activityRetainedComponentImpl));
    }

    @Override
    public void injectMainFragmentActivity(MainFragmentActivity mainFragmentActivity) {
    }

    @Override
    public void injectLoginActivity(LoginActivity loginActivity) {
    }

    @Override
    public void injectOnboardingFlowActivity(OnboardingFlowActivity onboardingFlowActivity) {
    }

    @Override
    public FragmentComponentBuilder getFragmentComponentBuilder() {
      return new FragmentCBuilderImpl(
          appComponentImpl, activityRetainedComponentImpl, activityComponentImpl);
    }

    @Override
    public void injectLauncherActivity(LauncherActivity launcherActivity) {
    }

    public Map getViewModelKeys() {
      return LazyClassKeyMap.of(ImmutableMap.builderWithExpectedSize(45)
          .put(ActivityViewModelKeys.chatsViewModel, ChatsViewModelKeyModule.provide())
          .put(ActivityViewModelKeys.homeFeedViewModel, HomeFeedViewModelKeyModule.provide())
          .put(ActivityViewModelKeys.webViewModel, WebViewModelKeyModule.provide())
          .put(ActivityViewModelKeys.appointmentsViewModel,
              AppointmentsViewModelKeyModule.provide())
          .put(ActivityViewModelKeys.appointmentDetailViewModel,
              AppointmentDetailViewModelKeyModule.provide())
          .put(ActivityViewModelKeys.meetingsViewModel, MeetingsViewModelKeyModule.provide())
          .put(ActivityViewModelKeys.aboutViewModel, AboutViewModelKeyModule.provide())
          .put(ActivityViewModelKeys.infoViewModel, InfoViewModelKeyModule.provide())
          .put(ActivityViewModelKeys.conversationListViewModel,
              ConversationListViewModelKeyModule.provide())
          .put(ActivityViewModelKeys.mainViewModel, MainViewModelKeyModule.provide())
          .put(ActivityViewModelKeys.conversationViewModel,
              ConversationViewModelKeyModule.provide())
          .put(ActivityViewModelKeys.preferencesViewModel, PreferencesViewModelKeyModule.provide())
          .put(ActivityViewModelKeys.mapViewModel, MapViewModelKeyModule.provide())
          .put(ActivityViewModelKeys.leadsViewModel, LeadsViewModelKeyModule.provide())
          .put(ActivityViewModelKeys.qrCodeViewModel, QrCodeViewModelKeyModule.provide())
          .put(ActivityViewModelKeys.launcherViewModel, LauncherViewModelKeyModule.provide())
          .put(ActivityViewModelKeys.feedbackViewModel, FeedbackViewModelKeyModule.provide())
          .put(ActivityViewModelKeys.loginViewModel, LoginViewModelKeyModule.provide())
          .put(ActivityViewModelKeys.dashboardViewModel, DashboardViewModelKeyModule.provide())
          .put(ActivityViewModelKeys.meetingListViewModel, MeetingListViewModelKeyModule.provide())
          .put(ActivityViewModelKeys.meetingDetailViewModel,
              MeetingDetailViewModelKeyModule.provide())
          .put(ActivityViewModelKeys.exhibitorsViewModel, ExhibitorsViewModelKeyModule.provide())
          .put(ActivityViewModelKeys.peopleViewModel, PeopleViewModelKeyModule.provide())
          .put(ActivityViewModelKeys.timetableViewModel, TimetableViewModelKeyModule.provide())
          .put(ActivityViewModelKeys.plannerViewModel, PlannerViewModelKeyModule.provide())
          .put(ActivityViewModelKeys.moreViewModel, MoreViewModelKeyModule.provide())
          .put(ActivityViewModelKeys.boothsViewModel, BoothsViewModelKeyModule.provide())
          .put(ActivityViewModelKeys.splashViewModel, SplashViewModelKeyModule.provide())
          .put(ActivityViewModelKeys.welcomeViewModel, WelcomeViewModelKeyModule.provide())
          .put(ActivityViewModelKeys.interestsViewModel, InterestsViewModelKeyModule.provide())
          .put(ActivityViewModelKeys.personalMessageViewModel,
              PersonalMessageViewModelKeyModule.provide())
          .put(ActivityViewModelKeys.registrationViewModel,
              RegistrationViewModelKeyModule.provide())
          .put(ActivityViewModelKeys.scannerViewModel, ScannerViewModelKeyModule.provide())
          .put(ActivityViewModelKeys.termsViewModel, TermsViewModelKeyModule.provide())
          .put(ActivityViewModelKeys.pushSetupViewModel, PushSetupViewModelKeyModule.provide())
          .put(ActivityViewModelKeys.lookupViewModel, LookupViewModelKeyModule.provide())
          .put(ActivityViewModelKeys.inboxViewModel, InboxViewModelKeyModule.provide())
          .put(ActivityViewModelKeys.dealsViewModel, DealsViewModelKeyModule.provide())
          .put(ActivityViewModelKeys.filtersViewModel, FiltersViewModelKeyModule.provide())
          .put(ActivityViewModelKeys.sessionInfoViewModel, SessionInfoViewModelKeyModule.provide())
          .put(ActivityViewModelKeys.sessionDetailViewModel,
              SessionDetailViewModelKeyModule.provide())
          .put(ActivityViewModelKeys.contactsViewModel, ContactsViewModelKeyModule.provide())
          .put(ActivityViewModelKeys.thingsViewModel, ThingsViewModelKeyModule.provide())
          .put(ActivityViewModelKeys.thingDetailViewModel, ThingDetailViewModelKeyModule.provide())
          .put(ActivityViewModelKeys.galleryViewModel, GalleryViewModelKeyModule.provide())
          .build());
    }

    // Class-name keys for the view model key set.
    private abstract static class ActivityViewModelKeys {
      static String timetableViewModel = "";
      static String appointmentDetailViewModel = "";
      static String infoViewModel = "";
      static String aboutViewModel = "";
      static String launcherViewModel = "com.zenredor.ui.launcher.b";
      static String lookupViewModel = "";
      static String meetingsViewModel = "";
      static String leadsViewModel = "";
      static String splashViewModel = "";
      static String mapViewModel = "";
      static String sessionInfoViewModel = "";
      static String moreViewModel = "";
      static String scannerViewModel = "";
      static String welcomeViewModel = "";
      static String termsViewModel = "";
      static String webViewModel = "";
      static String thingDetailViewModel = "";
      static String chatsViewModel = "";
      static String preferencesViewModel = "";
      static String homeFeedViewModel = "";
      static String feedbackViewModel = "";
      static String plannerViewModel = "";
      static String interestsViewModel = "";
      static String personalMessageViewModel = "";
      static String pushSetupViewModel = "";
      static String contactsViewModel = "";
      static String meetingListViewModel = "";
      static String inboxViewModel = "";
      static String meetingDetailViewModel = "";
      static String thingsViewModel = "";
      static String peopleViewModel = "";
      static String filtersViewModel = "";
      static String conversationViewModel = "";
      static String qrCodeViewModel = "";
      static String dealsViewModel = "";
      static String sessionDetailViewModel = "";
      static String dashboardViewModel = "";
      static String galleryViewModel = "";
      static String loginViewModel = "com.zenredor.ui.login.c";
      static String appointmentsViewModel = "";
      static String mainViewModel = "";
      static String boothsViewModel = "";
      static String exhibitorsViewModel = "";
      static String registrationViewModel = "";
      static String conversationListViewModel = "";
    }
  }

  private static final class FragmentComponentImpl extends FragmentComponent {
    private final FragmentComponentImpl fragmentComponentImpl = this;
    private final AppComponentImpl appComponentImpl;
    private final ActivityRetainedComponentImpl activityRetainedComponentImpl;
    private final ActivityComponentImpl activityComponentImpl;

    private FragmentComponentImpl(AppComponentImpl appComponentImpl,
        ActivityRetainedComponentImpl activityRetainedComponentImpl,
        ActivityComponentImpl activityComponentImpl, Fragment fragmentParam) {
      this.appComponentImpl = appComponentImpl;
      this.activityRetainedComponentImpl = activityRetainedComponentImpl;
      this.activityComponentImpl = activityComponentImpl;
    }

    @Override
    public void injectFeedbackFragment(FeedbackFragment fragment) {
    }

    @Override
    public void injectPersonalMessageFragment(PersonalMessageFragment fragment) {
    }

    @Override
    public void injectExhibitorsFragment(ExhibitorsFragment fragment) {
    }

    @Override
    public void injectOnboardingMetadataFragment(OnboardingMetadataFragment fragment) {
    }

    @Override
    public void injectAppointmentsFragment(AppointmentsFragment fragment) {
    }

    @Override
    public void injectWebViewFragment(WebViewFragment fragment) {
    }

    @Override
    public void injectPlannerFragment(PlannerFragment fragment) {
    }

    @Override
    public void injectContactsFragment(ContactsFragment fragment) {
    }

    @Override
    public void injectEventPickerFragment(EventPickerFragment fragment) {
    }

    @Override
    public void injectLoginSsoPasswordFragment(LoginSsoPasswordFragment fragment) {
    }

    @Override
    public void injectRegistrationFragment(RegistrationFragment fragment) {
    }

    @Override
    public void injectChatsFragment(ChatsFragment fragment) {
    }

    @Override
    public void injectLoginCreatePasswordFragment(LoginCreatePasswordFragment fragment) {
    }

    @Override
    public void injectInboxFragment(InboxFragment fragment) {
    }

    @Override
    public void injectSessionInfoFragment(SessionInfoFragment fragment) {
    }

    @Override
    public void injectMeetingRequestFragment(MeetingRequestFragment fragment) {
    }

    @Override
    public void injectThingsFragment(ThingsFragment fragment) {
    }

    @Override
    public void injectSessionDetailFragment(SessionDetailFragment fragment) {
    }

    @Override
    public void injectEventProgramFragment(EventProgramFragment fragment) {
    }

    @Override
    public void injectLoginPasswordFragment(LoginPasswordFragment fragment) {
    }

    @Override
    public void injectBoothsFragment(BoothsFragment fragment) {
    }

    @Override
    public DefaultViewModelFactories.InternalFactoryFactory getViewModelComponentBuilder() {
      return activityComponentImpl.getViewModelComponentBuilder();
    }

    @Override
    public void injectScannerFragment(ScannerFragment fragment) {
    }

    @Override
    public void injectTermsFragment(TermsFragment fragment) {
    }

    @Override
    public void injectQrCodeFragment(QrCodeFragment fragment) {
    }

    @Override
    public void injectInfoFragment(InfoFragment fragment) {
    }

    @Override
    public void injectLoginGuestEmailFragment(LoginGuestEmailFragment fragment) {
    }

    @Override
    public void injectThingDetailFragment(ThingDetailFragment fragment) {
    }

    @Override
    public void injectPreferencesFragment(PreferencesFragment fragment) {
    }

    @Override
    public void injectDealsFragment(DealsFragment fragment) {
    }

    @Override
    public void injectFiltersFragment(FiltersFragment fragment) {
    }

    @Override
    public void injectPeopleFragment(PeopleFragment fragment) {
    }

    @Override
    public void injectGlobalSearchFragment(GlobalSearchFragment fragment) {
    }

    @Override
    public void injectBadgeFragment(LoginBadgeFragment fragment) {
    }

    @Override
    public void injectPushSetupFragment(PushSetupFragment fragment) {
    }

    @Override
    public void injectMoreFragment(MoreFragment fragment) {
    }

    @Override
    public void injectOnboardingContactSharingFragment(OnboardingContactSharingFragment fragment) {
    }

    @Override
    public void injectTimetableFragment(TimetableFragment fragment) {
    }

    @Override
    public void injectLeadsFragment(LeadsFragment fragment) {
    }

    @Override
    public void injectMeetingsFragment(MeetingsFragment fragment) {
    }

    @Override
    public void injectLoginEmailFragment(LoginEmailFragment fragment) {
    }

    @Override
    public void injectLoginEmailLinkFragment(LoginEmailLinkFragment fragment) {
    }

    @Override
    public void injectLookupFragment(LookupFragment fragment) {
    }

    @Override
    public void injectConversationFragment(ConversationFragment fragment) {
    }

    @Override
    public void injectHomeFeedFragment(HomeFeedFragment fragment) {
    }

    @Override
    public void injectAppointmentDetailFragment(AppointmentDetailFragment fragment) {
    }

    @Override
    public void injectMeetingFragment(MeetingListFragment fragment) {
    }
  }

  private static final class ViewModelCBuilderImpl implements ViewModelComponentBuilder {
    private SavedStateHandle savedStateHandle;
    private ViewModelLifecycle viewModelLifecycle;
    private final AppComponentImpl appComponentImpl;
    private final ActivityRetainedComponentImpl activityRetainedComponentImpl;

    private ViewModelCBuilderImpl(AppComponentImpl appComponentImpl,
        ActivityRetainedComponentImpl activityRetainedComponentImpl) {
      this.appComponentImpl = appComponentImpl;
      this.activityRetainedComponentImpl = activityRetainedComponentImpl;
    }

    @Override
    public ViewModelComponent build() {
      Preconditions.checkBuilderRequirement(savedStateHandle, SavedStateHandle.class);
      Preconditions.checkBuilderRequirement(viewModelLifecycle, ViewModelLifecycle.class);
      return new ViewModelCImpl(
          appComponentImpl, activityRetainedComponentImpl, savedStateHandle, viewModelLifecycle);
    }

    @Override
    public ViewModelCBuilderImpl setSavedStateHandleHolder(SavedStateHandle savedStateHandle) {
      this.savedStateHandle = Preconditions.checkNotNull(savedStateHandle);
      return this;
    }

    @Override
    public ViewModelCBuilderImpl setViewModelLifecycle(ViewModelLifecycle viewModelLifecycle) {
      this.viewModelLifecycle = Preconditions.checkNotNull(viewModelLifecycle);
      return this;
    }
  }

  private static final class FragmentCBuilderImpl implements FragmentComponentBuilder {
    private Fragment fragment;
    private final AppComponentImpl appComponentImpl;
    private final ActivityRetainedComponentImpl activityRetainedComponentImpl;
    private final ActivityComponentImpl activityComponentImpl;

    private FragmentCBuilderImpl(AppComponentImpl appComponentImpl,
        ActivityRetainedComponentImpl activityRetainedComponentImpl,
        ActivityComponentImpl activityComponentImpl) {
      this.appComponentImpl = appComponentImpl;
      this.activityRetainedComponentImpl = activityRetainedComponentImpl;
      this.activityComponentImpl = activityComponentImpl;
    }

    @Override
    public FragmentComponent build() {
      Preconditions.checkBuilderRequirement(fragment, Fragment.class);
      return new FragmentComponentImpl(
          appComponentImpl, activityRetainedComponentImpl, activityComponentImpl, fragment);
    }

    @Override
    public FragmentCBuilderImpl setFragment(Fragment fragment) {
      this.fragment = Preconditions.checkNotNull(fragment);
      return this;
    }
  }

  private static final class ActivityCBuilderImpl implements ActivityComponentBuilder {
    private Activity activity;
    private final AppComponentImpl appComponentImpl;
    private final ActivityRetainedComponentImpl activityRetainedComponentImpl;

    private ActivityCBuilderImpl(AppComponentImpl appComponentImpl,
        ActivityRetainedComponentImpl activityRetainedComponentImpl) {
      this.appComponentImpl = appComponentImpl;
      this.activityRetainedComponentImpl = activityRetainedComponentImpl;
    }

    @Override
    public ActivityCBuilderImpl setActivity(Activity activity) {
      this.activity = Preconditions.checkNotNull(activity);
      return this;
    }

    @Override
    public ActivityComponent build() {
      Preconditions.checkBuilderRequirement(activity, Activity.class);
      return new ActivityComponentImpl(appComponentImpl, activityRetainedComponentImpl, activity);
    }
  }

  private static final class ActivityRetainedCBuilderImpl
      implements ActivityRetainedComponentBuilder {
    private SavedStateModule savedStateModule;
    private final AppComponentImpl appComponentImpl;

    private ActivityRetainedCBuilderImpl(AppComponentImpl appComponentImpl) {
      this.appComponentImpl = appComponentImpl;
    }

    @Override
    public ActivityRetainedComponent build() {
      Preconditions.checkBuilderRequirement(savedStateModule, SavedStateModule.class);
      return new ActivityRetainedComponentImpl(appComponentImpl, savedStateModule);
    }

    @Override
    public ActivityRetainedCBuilderImpl setSavedStateModule(SavedStateModule savedStateModule) {
      this.savedStateModule = Preconditions.checkNotNull(savedStateModule);
      return this;
    }
  }
}
