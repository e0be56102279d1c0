package app.thing

import app.badge.Labels

/** The person screen's action labels and messages (part of the event's labels, Labels.person). */
data class ThingLabels(
    val connectLabel: String = "Connect",
    val interestedLabel: String = "Interested",
    val skipLabel: String = "Skip",
    val flagLabel: String = "Report",
    val messageLabel: String = "Message",
    val meetingLabel: String = "Request a meeting",
    val connectedText: String = "You are connected",
    val interestedText: String = "You are interested",
    val skippedText: String = "You skipped this person",
    val flaggedText: String = "Thank you. The organisers will look into your report.",
    val skipDoneText: String = "This person is now among your skipped people.",
    val inPersonText: String = "Available to meet in person",
    val virtualText: String = "Available to meet virtually only",
    val hybridText: String = "Available to meet in person or virtually",
)

// The person screen's texts in the call form ThingViewModel reads them in.

fun Labels.virtualText() = person.virtualText
fun Labels.inPersonText() = person.inPersonText
fun Labels.hybridText() = person.hybridText

/** Shown once a report (flag) was taken. */
fun Labels.flaggedText() = person.flaggedText

/** Shown once a skip was sent. */
fun Labels.skipDoneText() = person.skipDoneText
