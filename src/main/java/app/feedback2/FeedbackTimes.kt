package app.feedback2

/** The rating a feedback card hands on: 0 didn't happen, 1 bad, 2 good (SessionRatingDialog's codes). */
typealias FeedbackRatingItem = Int

/** Whether [time] lies after [reference] (both in ms; no [reference]: false). */
fun isDateInFuture(time: Long, reference: Long?): Boolean = reference != null && time > reference

/** Whether [date] lies before [now] (both in ms; no [date]: false). */
fun isPast(now: Long, date: Long?): Boolean = date != null && date < now
