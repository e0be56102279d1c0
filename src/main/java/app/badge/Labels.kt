/*
 * Holds every text the app's screens show for an event as one immutable data class. Each property
 * has a default, so a bare Labels() already fills every screen, and an event's translations can
 * override any subset through the constructor or copy. Some screens get nested label groups
 * instead of flat fields. The functions at the end answer existing properties under other names:
 * they hold no state and read the same values as the properties. A nullable field is null only
 * when a caller passes null explicitly, because all defaults except title, contactLabel and
 * contactUrl are non-null.
 */
package app.badge

/** The event's labels shown on screens (texts that the event can translate). */
data class Labels(
    val title: String? = null,
    val contactLabel: String? = null,
    // Login screens (their texts come from the string resources: translations.labelsFromResources)
    val subtitle: String = "",
    val description: String = "",
    // The empty search results (EmptySearchResultsKt): the lists' and the global search's texts
    val nativeTitle: String? = "No results",
    val nativeDescription: String? = "Nothing in this list matches your search.",
    val nativeBulletOne: String? = "Check the spelling",
    val nativeBulletTwo: String? = "Clear the filters",
    val globalTitle: String? = "No results for",
    val globalDescription: String? = "Nobody and no session matches your search.",
    val globalBulletOne: String? = "Check the spelling or try another word",
    val errorMessage: String = "",
    val loginText: String = "",
    val legalText: String = "",
    val ssoText: String = "",
    val debugText: String = "",
    val privacyText: String = "",
    val termsText: String = "",
    val legalLabel: String = "",
    val submitLabel: String = "",
    val footerText: String = "",
    val repeatPasswordHint: String = "",
    val refreshLabel: String = "",
    val badgeHint: String = "",
    val notFoundMessage: String = "",
    val claimedMessage: String = "",
    val networkErrorMessage: String = "",
    val ssoPasswordTitle: String = "",
    val ssoPasswordDisclaimer: String = "",
    val ssoPasswordButton: String = "",
    val ssoEmailHint: String = "",
    val emailHint: String = "",
    val loginErrorText: String = "",
    val linkHeading: String = "",
    val linkBody: String = "",
    val linkButton: String = "",
    val displayName: String = "",
    val buttonText: String = "",
    val footerHtml: String = "",
    val privacyName: String = "",
    val companyName: String = "",
    val termsName: String = "",
    val guestLabel: String = "",
    val successTitle: String = "",
    val successMessage: String = "",
    val header: String = "",
    val submitButton: String = "",
    val error: String = "",
    val fieldTitle: String = "",
    val reset: String = "",
    val heading: String = "",
    val body: String = "",
    val buttonLabel: String = "",
    val passwordInvalid: String = "",
    val userNotFound: String = "",
    val tooManyRequests: String = "",
    val wrongCombo: String = "",
    val notValid: String = "",
    val invalidEmail: String = "",
    val emailExists: String = "",
    // The tabs screen (TabsFragment): tab titles and the search bar
    val homeTabTitle: String = "Home",
    val chatsTabTitle: String = "Chats",
    val meetingsTabTitle: String = "Meetings",
    val notificationsTabTitle: String = "Notifications",
    val moreTabTitle: String = "More",
    val keepTypingLabel: String? = "Keep typing…",
    val searchHint: String? = "Search",
    val searchChatsHint: String? = "Search chats",
    // Web screen (WebViewFragment)
    val offlineTitle: String? = "No connection",
    val offlineMessage: String? = "This page can't be loaded without an internet connection.",
    val offlineHint: String? = "It loads again once you are back online.",
    val uploadTitle: String? = "Add a photo",
    val uploadCameraText: String? = "Camera",
    val uploadGalleryText: String? = "Gallery",
    // Chat list tab (ChatListFragment)
    val chats: app.translations.ListLabels = app.translations.ListLabels(),
    // Offline banner (BaseFragment)
    val entryText: String? = "You are offline",
    val exitText: String? = "Back online",
    // Notifications tab (NotificationListFragment)
    val noNotifications: String? = "No notifications yet",
    val genericError: String? = "Something went wrong. Please try again.",
    // The "more" tab
    val moreTitle: String? = "More",
    val profileTitle: String? = "My profile",
    val agenda: String? = "Agenda",
    val generalTitle: String? = "General",
    val scansTitle: String? = "Scans",
    val badgeScan: String? = "Scan badge",
    val scanned: String? = "Scanned",
    val scannedYou: String? = "Scanned you",
    val tagLabel: String? = "Tagged at event_name",
    val interestsTitle: String? = "Interests",
    val interestedInYou: String? = "Interested in you",
    val interested: String? = "Interested",
    val skipped: String? = "Skipped",
    // People lists (UserListFragment): the empty list and a search without results
    val emptyListText: String? = "Nobody here yet",
    val noSearchResultsText: String? = "No results",
    val emptyListDescription: String? = "People appear here as you connect at the event.",
    // The person screen (ThingDetailFragment)
    val personSessionsTitle: String? = "Sessions",
    val personSummaryTitle: String? = "About",
    val personLinksTitle: String? = "Resources and links",
    val personMeetingsTitle: String? = "Meetings",
    val personWebsiteTitle: String? = "Website",
    val personLinkedinTitle: String? = "LinkedIn",
    val personSocialLinkTitle: String? = "Social media",
    val meetingPending: String? = "Awaiting your answer",
    val meetingAccepted: String? = "Accepted",
    val meetingDeclined: String? = "Declined",
    val meetingCancelled: String? = "Cancelled",
    val meetingRequested: String? = "Requested",
    val meetingLocation: String? = "Location:",
    val timeZoneLabel: String? = "Time zone",
    val settingsTitle: String? = "Settings",
    val editProfile: String? = "Edit profile",
    val contact: String? = "Contact",
    val contactTitle: String? = "Contact",
    val contactUrl: String? = null,
    val tickets: String? = "Tickets",
    val communityTitle: String? = "Community",
    val acceptableUsePolicy: String? = "Acceptable use policy",
    val logOut: String? = "Log out",
    val logOutMessage: String? = "Do you want to log out?",
    val logOutConfirm: String? = "Log out",
    val cancel: String? = "Cancel",
    val appInfo: String? = "App info",
    val deleteAccount: String? = "Delete account",
    val deleteAccountMessage: String? = "Your account and its data will be deleted.",
    val deleteAccountPasswordMessage: String? = "Enter your password to delete your account and its data.",
    val deleteAccountConfirm: String? = "Delete",
    val passwordHint: String? = "Password",
    val forgotPassword: String? = "Forgot password?",
    val authSuccess: String? = "Done",
    val accountDeletedMessage: String? = "Your account was deleted.",
    val noNetworkTitle: String? = "No connection",
    val noNetworkMessage: String? = "Please check your internet connection.",
    val sessionScanTitle: String? = "Session scan",
    val sessionSearchHint: String? = "Search sessions",
    // Badge and session scanner (BarcodeScanFragment) and its notice cards (NotificationItemHolder)
    val badgeScanTitle: String? = "Scan badge",
    val scanHelp: String? = "https://events.example/scan-help/",
    val sessionScanSuccessText: String? = "[name] is registered",
    val sessionScanFailureText: String? = "Not registered for this session",
    val personalNotificationTitle: String? = "[user_name] is now among your leads",
    val personalNotificationText: String? = "Tap to see the profile and write notes",
    val productNotificationTitle: String? = "Not a badge of this event",
    val productNotificationText: String? = "This code belongs to no visitor of the event.",
    val otherProductNotificationTitle: String? = "Not a visitor's badge",
    val lockedNotificationTitle: String? = "Saved offline",
    val lockedNotificationText: String? = "The scan is sent once you are back online.",
    val scanLimitNotificationTitle: String? = "Scan limit reached",
    val scanLimitNotificationText: String? = "Too many scans wait to be sent. Go online to scan more.",
    // Own profile (ProfileEditFragment)
    val saveLabel: String? = "Save",
    val editMetadataLabel: String? = "Edit your event details",
    val firstNameLabel: String? = "First name",
    val lastNameLabel: String? = "Last name",
    val headlineLabel: String? = "Headline",
    val jobTitleLabel: String? = "Job title",
    val companyLabel: String? = "Company",
    val locationLabel: String? = "Location",
    val summaryLabel: String? = "Summary",
    val personalInfoTitle: String? = "Personal information",
    val aboutTitle: String? = "About you",
    val editProfileTitle: String? = "Edit profile",
    val editingLockedTitle: String? = "Your profile is locked",
    val eventProfileButtonText: String = "Your profile at [event_name]",
    val inputHint: String? = "Not filled in",
    val questionHint: String? = "Others at the event see what you write here.",
    val changePhotoTitle: String? = "Change your photo",
    val takePhotoLabel: String? = "Take a photo",
    val chooseFromGalleryLabel: String? = "Choose from gallery",
    val cancelLabel: String? = "Cancel",
    val allowLabel: String? = "Allow",
    val genericErrorMessage: String? = "Something went wrong. Please try again.",
    // Own QR code (QrCodeFragment)
    val text: String = "Show this code to be scanned at [event_name]",
    // Contact sharing (ContactSharingFragment)
    val contactSharingTitle: String? = "Contact sharing",
    val contactSharingDescription: String? = "Who sees your contact details at this event",
    val contactDetailsLabel: String? = "Your contact details",
    val shownAsLabel: String? = "Shown as",
    val privateSharingText: String? = "Private",
    val connectionsOnlySharingText: String? = "Connections only",
    val publicSharingText: String? = "Public",
    val contactSharingSave: String? = "Save",
    val contactSharingTooltip: String? = "Your contact details are shown to the people you choose here.",
    val privateSharingDescription: String? = "Nobody sees your contact details",
    val connectionsOnlySharingDescription: String? = "Only your connections see your contact details",
    val publicSharingDescription: String? = "Everyone at the event sees your contact details",
    // Home feed (BlockAdapter) and swipe cards (SwipeFragment, CardsViewModel)
    val feedShowAllLabel: String? = "Show all",
    val swipe: app.texts.SwipeLabels = app.texts.SwipeLabels(),
    // The person screen's actions (app.thing.ThingActions)
    val person: app.thing.ThingLabels = app.thing.ThingLabels(),
    // The schedule tab's segments
    val meetingListLabel: String = "My schedule",
    val eventProgramLabel: String = "Event programme",
    // Chat conversation (app/chat2: the conversation screen, MeetingView, RequestMeetingView)
    val messageHint: String? = "Write a message",
    val sendLabel: String? = "Send",
    val requestMeetingText: String = "Request a meeting",
    val meetingPendingForRequestor: String? = "Waiting for an answer",
    val meetingPendingForInvitee: String? = "wants to meet you",
    val acceptLabel: String? = "Accept",
    val rescheduleLabel: String? = "Reschedule",
    val declineLabel: String? = "Decline",
    val declineLabelForRequestor: String? = "Cancel request",
    // Switch event (ContainerSearchFragment): header, search hint, the pick toggle's texts
    val switchEventTitle: String? = "Switch event",
    val switchEventSubtitle: String = "Your events",
    val hint: String = "Search your events",
    val textOn: String? = "Current",
    val textOff: String? = "Switch",
    // The floor plan's location opt-in
    val message: String? = "Allow location access in the app's settings to see where you are on the floor plan.",
    val closeLabel: String? = "Close",
    // Session detail (SessionDetailFragment)
    val session: localization.SessionLabels = localization.SessionLabels(),
    // Native lists (app.list)
    val nativeListTitle: String? = "Sponsored",
    val nativeListFilteredTitle: String? = "Sponsored",
    // The event programme (EventProgramFragment): empty state, info banner, search bar, rows,
    // join and leave dialogs of mandatory sessions, messages after a change
    val emptyProgramTitle: String? = "No sessions",
    val emptyProgramMessage: String? = "No session of the programme matches.",
    val bannerText: String? = "Join the sessions of this agenda to see them in your schedule.",
    val filterLabel: String? = "Filter",
    val cancelText: String? = "Cancel",
    val clearLabel: String? = "Clear",
    val searchLabel: String? = "Search",
    val applyLabel: String? = "Apply",
    val resetFiltersLabel: String? = "Reset filters",
    val noResultsLabel: String? = "No results",
    val sessionButtonText: String? = "Join",
    val joinDialogTitle: String? = "Mandatory session",
    val joinDialogMessage: String? = "Attendance of this session is mandatory. Join it?",
    val joinDialogConfirm: String? = "Join",
    val leaveDialogTitle: String? = "Mandatory session",
    val leaveDialogMessage: String? = "Attendance of this session is mandatory. Leave it anyway?",
    val leaveDialogConfirm: String? = "Leave",
    val permissionMissingMessage: String? = "You have no access to this session.",
    val addedToAgendaMessage: String? = "The session is in your schedule.",
    val removedFromAgendaMessage: String? = "The session was removed from your schedule.",
    val joinedMessage: String? = "You contribute to this session, so it stays in your schedule.",
) {
    // Meeting status and action texts. Labels().acceptedStatusText() gives "Accepted", while
    // Labels(meetingAccepted = null) gives null, so callers must handle null.
    fun acceptedStatusText() = meetingAccepted
    fun pendingStatusForRequestor() = meetingPendingForRequestor
    // The default "wants to meet you" begins in lower case and carries no name of its own.
    fun pendingStatusForInvitee() = meetingPendingForInvitee
    // Kotlin allows a function to share its name with a property. labels.acceptLabel and
    // labels.acceptLabel() both answer the same value, default "Accept".
    fun acceptLabel() = acceptLabel
    fun rescheduleLabel() = rescheduleLabel
    fun declineLabel() = declineLabel
    // The requestor's decline text defaults to "Cancel request", while declineLabel() defaults to
    // "Decline". The two differ unless both are overridden.
    fun declineLabelForRequestor() = declineLabelForRequestor
    // Both default to non-null texts but are typed String?, so a translation passing null reaches
    // the caller as null.
    fun noNotificationsText() = noNotifications
    // genericError and genericErrorMessage are separate fields with the same default text. This
    // function reads only genericError.
    fun genericErrorText() = genericError
    // The sign-in error texts default to "", so each of these answers an empty string unless the
    // event supplies one; a caller checking for a message must test for emptiness, not null.
    fun passwordInvalidMessage() = passwordInvalid
    fun userNotFoundMessage() = userNotFound
    fun tooManyRequestsMessage() = tooManyRequests
    fun wrongComboMessage() = wrongCombo
    fun notValidMessage() = notValid
    fun invalidEmailMessage() = invalidEmail
    fun emailExistsMessage() = emailExists
    // The single sign-on password texts are non-null and default to "", like the other sign-in
    // texts.
    fun ssoPasswordTitle() = ssoPasswordTitle
    fun ssoPasswordDisclaimer() = ssoPasswordDisclaimer
    fun ssoPasswordButton() = ssoPasswordButton
    fun ssoEmailHint() = ssoEmailHint
    fun emailHint() = emailHint
    // Unlike the neighbouring sign-in hints, passwordHint defaults to "Password" and is nullable.
    fun passwordHint() = passwordHint
    fun loginErrorText() = loginErrorText
    // speakerSessionsTitle() and sessionsLabel() both read personSessionsTitle, so overriding that
    // one field changes both, default "Sessions".
    fun speakerSessionsTitle() = personSessionsTitle
    fun sessionsLabel() = personSessionsTitle
    // The person screen's section titles: each function reads the matching person…Title field, for
    // example summaryTitle() giving "About" by default.
    fun summaryTitle() = personSummaryTitle
    fun resourcesAndLinksTitle() = personLinksTitle
    fun meetingsTitle() = personMeetingsTitle
    fun websiteTitle() = personWebsiteTitle
    fun linkedinTitle() = personLinkedinTitle
    fun socialLinkTitle() = personSocialLinkTitle
    // Reads contactTitle, not contact. The two share the default "Contact" but can be overridden
    // separately.
    fun contactTitle() = contactTitle
    // Meeting states on the person screen. These fields are separate from the chat meeting texts
    // above, for example meetingPending "Awaiting your answer" versus meetingPendingForRequestor
    // "Waiting for an answer".
    fun meetingPendingText() = meetingPending
    fun meetingAcceptedText() = meetingAccepted
    fun meetingDeclinedText() = meetingDeclined
    fun meetingCancelledText() = meetingCancelled
    fun meetingRequestedText() = meetingRequested
    // The default "Location:" already ends in a colon, so a caller appending the place adds no
    // separator of its own.
    fun meetingLocationText() = meetingLocation
    fun getBadgeName() = timeZoneLabel
    // getListTitle() and getFilteredListTitle() both default to "Sponsored", so they differ only
    // when an event overrides one of them.
    fun getListTitle() = nativeListTitle
    fun getFilteredListTitle() = nativeListFilteredTitle
}
