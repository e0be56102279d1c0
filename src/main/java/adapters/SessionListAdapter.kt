/*
 * Heads sections by start time and passes everything else on to ProgramAdapter. Its parameters
 * come in another order, isContributor before onJoinClick. The button text comes from translations
 * and is null when they are absent, so ProgramAdapter falls back to its save string.
 */
package adapters

import app.badge.Labels
import at.intros.api.models.AdLocation
import at.intros.api.models.BannerAdInfo
import at.intros.api.models.EventProgramItem
import datetime.TimeDateUseCase
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** The chosen day's sessions of the event programme, in sections by start time. */
class SessionListAdapter(
    onClick: (EventProgramItem) -> Any?,
    isContributor: (EventProgramItem) -> Boolean,
    onJoinClick: (Boolean, EventProgramItem, Int) -> Any?,
    getBanner: (AdLocation) -> BannerAdInfo?,
    trackBanner: (BannerAdInfo) -> Any?,
    openThing: (Long) -> Any?,
    openSession: (String) -> Any?,
    openUrl: (String, String) -> Any?,
    translations: Labels?,
    timeDateUseCase: TimeDateUseCase,
    isBookmarked: Boolean,
) : ProgramAdapter(
    onClick, onJoinClick, isContributor, translations?.sessionButtonText, timeDateUseCase, isBookmarked,
    getBanner, trackBanner, openThing, openSession, openUrl,
) {
    /**
     * Uses 24-hour start times in the default time zone, so sessions starting in the same minute
     * share one header.
     */
    private val format = SimpleDateFormat("HH:mm", Locale.ENGLISH)

    /**
     * dateStart is in seconds; times 1000 gives milliseconds.
     */
    override fun sectionOf(item: EventProgramItem): String = format.format(Date(item.dateStart * 1000))
}
