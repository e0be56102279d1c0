/*
 * Collects every string the meeting request and personal message screens need into one immutable
 * value, built from string resources by fromResources. The four failure messages are private and
 * read only through firstDetail to fourthDetail, so callers pick them by position: failed, network
 * error, limit reached, reschedule failed. The templates keep their placeholders, since nothing
 * here fills them in. As a data class, equals, copy and toString cover the private messages too.
 */
package app.labels

import android.content.Context
import com.zenredor.R

/** The labels of the meeting request screens (create or reschedule a meeting, its personal message). */
data class MeetingRequestLabels(
    val rescheduleTitle: String,
    val createTitle: String,
    val dateHeader: String,
    val dateValue: String,
    val dateHint: String,
    val timeValue: String,
    val timeHeader: String,
    val locationValue: String,
    val locationHint: String,
    val messageHint: String,
    val emptyTitle: String,
    /** The message row's text; <NAME> is the person's name. */
    val userNameTemplate: String,
    val closeText: String,
    val limitTitle: String,
    /** <requests_left>, <meeting_limit> and <event_name> are filled in. */
    val limitMessageTemplate: String,
    val dateOptionsTitle: String,
    val timeOptionsTitle: String,
    val locationOptionsTitle: String,
    /** Shown when the date, time or location is missing. */
    val errorMessage: String,
    // The personal message screen
    val title: String,
    val subtitle: String,
    val hint: String,
    private val failed: String,
    private val networkError: String,
    private val limitReached: String,
    private val rescheduleFailed: String,
) {
    /** The messages when a request fails, the backend cannot be reached, the pending limit is reached, a reschedule fails. */
    fun firstDetail() = failed
    /**
     * Each accessor returns its message unchanged; callers depend on the position, so the pairing
     * of number and property must not change.
     */
    fun secondDetail() = networkError
    fun thirdDetail() = limitReached
    fun fourthDetail() = rescheduleFailed

    companion object {
        /**
         * Reads every string through the given context, so the labels follow its locale and
         * configuration at call time; after a locale change they need a fresh call.
         */
        fun fromResources(context: Context) = with(context) {
            // Named arguments tie each resource to its property. The pairing is not checked, so a
            // swapped resource id would show the wrong text without any error.
            MeetingRequestLabels(
                rescheduleTitle = getString(R.string.create_meeting_reschedule_title),
                createTitle = getString(R.string.create_meeting_title),
                dateHeader = getString(R.string.create_meeting_date_header),
                dateValue = getString(R.string.create_meeting_date_value),
                dateHint = getString(R.string.create_meeting_date_hint),
                timeValue = getString(R.string.create_meeting_time_value),
                timeHeader = getString(R.string.create_meeting_time_header),
                locationValue = getString(R.string.create_meeting_location_value),
                locationHint = getString(R.string.create_meeting_location_hint),
                messageHint = getString(R.string.create_meeting_message_hint),
                emptyTitle = getString(R.string.create_meeting_empty),
                userNameTemplate = getString(R.string.create_meeting_user_name),
                closeText = getString(R.string.create_meeting_close),
                limitTitle = getString(R.string.create_meeting_limit_title),
                limitMessageTemplate = getString(R.string.create_meeting_limit_message),
                dateOptionsTitle = getString(R.string.create_meeting_date_options),
                timeOptionsTitle = getString(R.string.create_meeting_time_options),
                locationOptionsTitle = getString(R.string.create_meeting_location_options),
                errorMessage = getString(R.string.create_meeting_missing_choice),
                title = getString(R.string.personal_message_title),
                subtitle = getString(R.string.personal_message_send),
                hint = getString(R.string.personal_message_hint),
                failed = getString(R.string.create_meeting_failed),
                networkError = getString(R.string.create_meeting_network_error),
                limitReached = getString(R.string.create_meeting_limit_reached),
                rescheduleFailed = getString(R.string.create_meeting_reschedule_failed),
            )
        }
    }
}
