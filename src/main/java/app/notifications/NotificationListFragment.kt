/*
 * Shows the user's notifications in a swipe-to-refresh list, keeps it themed and translated, and
 * routes a tapped notification to the matching screen. Data flows one way: the view model's live
 * data feeds observer callbacks, and those callbacks update the binding and the adapter. The
 * binding is created in onCreateView and must exist before onViewCreated wires listeners and
 * observers. Refreshes come from three places: a pull gesture, which forces a refresh, a fragment
 * result sent through the activity's fragment manager, and the view model itself.
 */
package app.notifications

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import app.badge.Labels
import app.base.BaseFragment
import app.binding.FragmentNotificationsBinding
import app.container.ContainerEntity
import app.container.ContainerTheme
import app.container.theme
import app.container.accentColor
import app.container.backgroundColor
import app.container.normalGreyBarsColor
import app.container.normalOrangeTextColor
import app.container.normalWhiteColor
import app.container.normalWhiteTextColor
import app.container.textColor
import app.tabs.TabsFragment
import app.pager.TabBar.Tab
import app.ui.applyColor
import app.ui.applyTextColor
import app.ui.applyTypeface
import app.ui.parseColorOrDefault
import app.util.safeLet
import com.zenredor.App
import app.notification.NotificationEntity
import com.zenredor.ui.main.MainFragmentActivity
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint(BaseFragment::class)
class NotificationListFragment : Hilt_NotificationListFragment() {

    /**
     * Assigned in onCreateView, so any helper that reads it before that call throws.
     */
    private lateinit var binding: FragmentNotificationsBinding
    private val viewModel: NotificationsViewModel by viewModels()
    /**
     * Lazy, so the adapter is built on first use in setupRecyclerView and reused across view
     * recreations; it calls back into this fragment for clicks and date text.
     */
    private val adapter by lazy { NotificationsAdapter(::notificationClicked, ::formatNotificationsDate) }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentNotificationsBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // setupRecyclerView runs before observeViewModel, so the adapter is already attached when
        // the first list or theme arrives, which the adapter cast in applyTheme needs.
        registerResultListener()
        applyFonts()
        setupRecyclerView()
        observeViewModel()
    }

    private fun registerResultListener() {
        // Listens on the activity's fragment manager so other fragments can request a reload by
        // this key; the listener is removed with the view lifecycle, and it calls refresh without
        // force, unlike the pull gesture.
        activity?.supportFragmentManager?.setFragmentResultListener("NOTIFICATION_LIST_FRAGMENT_FETCH_NOTIFICATIONS_REQUEST_KEY", viewLifecycleOwner) { _, _ ->
            viewModel.refresh()
        }
    }

    private fun applyFonts() = binding.also {
        applyTypeface(App.instance.latoRegular, it.emptyNotificationScreenText)
    }

    private fun showEmptyText(badge: Labels) = binding.also {
        it.emptyNotificationScreenText.text = badge.noNotificationsText()
    }

    private fun observeViewModel() = viewModel.also {
        // Each observer is bound to viewLifecycleOwner, so it stops when the view is destroyed and
        // is registered again when the view is recreated.
        it.getTranslations().observe(viewLifecycleOwner, ::onHeaderChanged)
        it.getContainer().observe(viewLifecycleOwner, ::onThemeChanged)
        it.getNotifications().observe(viewLifecycleOwner, ::onNotificationsChanged)
        it.loading.observe(viewLifecycleOwner, ::onRefreshingChanged)
        it.error.observe(viewLifecycleOwner, ::onToastMessage)
    }

    private fun onHeaderChanged(badge: Labels) {
        showEmptyText(badge)
    }

    private fun onThemeChanged(container: ContainerEntity?) {
        applyTheme(container?.theme())
    }

    private fun onNotificationsChanged(notifications: List<NotificationEntity>) {
        updateList(notifications)
    }

    private fun onRefreshingChanged(loading: Boolean) {
        binding.swipeRefresh.isRefreshing = loading
    }

    private fun onToastMessage(message: String?) {
        showToast(message)
    }

    private fun setupRecyclerView() = binding.also {
        it.recyclerView.layoutManager = LinearLayoutManager(context)
        it.recyclerView.adapter = adapter
        // A pull gesture starts onRefresh; the spinner is then driven only by the loading live
        // data in onRefreshingChanged.
        it.swipeRefresh.setOnRefreshListener(::onRefresh)
    }

    private fun onRefresh() {
        viewModel.refresh(force = true)
    }

    private fun updateList(notifications: List<NotificationEntity>) = binding.also {
        // An empty list shows the empty-screen layer over the list. For example, zero items makes
        // it VISIBLE and three items make it GONE.
        it.emptyNotificationScreen.visibility = if (notifications.isEmpty()) View.VISIBLE else View.GONE
        adapter.setItems(notifications)
    }

    private fun showToast(message: String?) {
        // Chooses the text in order: the given message, then the generic error from the
        // translations already loaded, then an empty string if no translations have arrived.
        Toast.makeText(requireContext(), message ?: viewModel.getTranslations().value?.genericErrorText() ?: "", Toast.LENGTH_LONG).show()
    }

    private fun notificationClicked(notification: NotificationEntity) {
        // The view model is told about every tap before routing, even when action is null or
        // unknown; those cases open nothing.
        viewModel.handleNotification(notification)
        notification.action?.let { action ->
            when (action) {
                "view_chat" -> openChat(notification)
                "view_meeting" -> openMeeting(notification)
                "view_website" -> (activity as? MainFragmentActivity)?.openUrl(url = notification.url, title = "Notification")
                "view_interested_list" -> (activity as? MainFragmentActivity)?.openInterestedInYou()
                "view_my_profile" -> (activity as? MainFragmentActivity)?.openProfile()
                "view_profile" -> notification.getActionParameter("thing_id")?.toLong()?.let {
                    (activity as? MainFragmentActivity)?.openUserThing(it)
                }

                "view_session" -> (activity as? MainFragmentActivity)?.let {
                    // The session_id parameter is passed on as is, including a null value.
                    it.openSession(notification.getActionParameter("session_id"))
                }

                "view_schedule" -> (parentFragment as? TabsFragment)?.selectTab(Tab.SCHEDULE)
                else -> Unit
            }
        }
    }

    /**
     * thing_id is converted to Int and may be null; the false argument is passed unchanged to
     * openChatScreen.
     */
    private fun openChat(notification: NotificationEntity) =
        (activity as? MainFragmentActivity)?.openChatScreen(
            notification.getActionParameter("thing_id")?.toInt(),
            false,
        )

    /**
     * Both meeting_id and meeting_thing_id are read from the notification and given to safeLet,
     * which calls openMeetingDetails with them.
     */
    private fun openMeeting(notification: NotificationEntity) =
        safeLet(
            notification.getActionParameter("meeting_id"),
            notification.getActionParameter("meeting_thing_id"),
        ) { meetingId, thingId -> openMeetingDetails(notification, meetingId, thingId) }

    private fun openMeetingDetails(notification: NotificationEntity, meetingId: String, thingId: String) =
        (activity as? MainFragmentActivity)?.openMeetingScreen(
            meetingId,
            notification.url,
            thingId,
        )

    /**
     * With a null theme, every getter result is null and parseColorOrDefault supplies each color.
     * Adapter colors update only if the list holds a NotificationsAdapter.
     */
    private fun applyTheme(theme: ContainerTheme?) = binding.also {
        it.root.setBackgroundColor((theme?.backgroundColor()).parseColorOrDefault())
        binding.emptyNotificationScreen.setBackgroundColor((theme?.backgroundColor()).parseColorOrDefault())
        binding.recyclerView.setBackgroundColor((theme?.backgroundColor()).parseColorOrDefault())
        binding.swipeRefresh.setColorSchemeColors((theme?.accentColor()).parseColorOrDefault())
        applyColor((theme?.textColor()).parseColorOrDefault(), binding.emptyNotificationScreenText)
        binding.emptyNotificationScreenText.applyTextColor((theme?.textColor()).parseColorOrDefault())
        (binding.recyclerView.adapter as? NotificationsAdapter)?.updateColors(
            (theme?.normalWhiteTextColor()).parseColorOrDefault(),
            (theme?.normalOrangeTextColor()).parseColorOrDefault(),
            (theme?.normalGreyBarsColor()).parseColorOrDefault(),
            (theme?.normalWhiteColor()).parseColorOrDefault(),
        )
    }

    /**
     * The adapter calls this through a function reference; the view model does the formatting, and
     * isGroupTitle tells it whether the timestamp labels a group header.
     */
    private fun formatNotificationsDate(timestamp: Long, isGroupTitle: Boolean) = viewModel.formatTime(timestamp, isGroupTitle)

    companion object
}
