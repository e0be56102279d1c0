/*
 * Extension functions on Labels that give the meeting list two messages from string resources and
 * no date bounds. None of them reads its receiver. The strings resolve through App.instance, so
 * they follow that context's current locale.
 */
package app.badge

import com.zenredor.App
import com.zenredor.R

// The meeting list's labels (MeetingScheduleViewModel): the event sends none of its own for these, so
// they come from the string resources.

/** The message when the pending meeting requests' limit is reached. */
fun Labels.title(): String = App.instance.getString(R.string.meeting_limit_reached)

/** The message when a meeting can no longer be accepted or declined. */
fun Labels.subtitle(): String = App.instance.getString(R.string.meeting_action_unavailable)

/** The schedule's first and last day to load (epoch seconds); null for the whole event. */
fun Labels.startDate(): Long? = null
fun Labels.endDate(): Long? = null
