/*
 * Heads sections by each session's full start date and passes everything else on to
 * ProgramAdapter, so a day's sessions, given in date order, share one header.
 */
package adapters

import at.intros.api.models.AdLocation
import at.intros.api.models.BannerAdInfo
import at.intros.api.models.EventProgramItem
import datetime.TimeDateUseCase
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** The event programme's sessions over all its days (a search's or filter's result), in sections by day. */
class ProgramSectionAdapter(
    onClick: (EventProgramItem) -> Any?,
    onJoinClick: (Boolean, EventProgramItem, Int) -> Any?,
    isContributor: (EventProgramItem) -> Boolean,
    buttonText: String?,
    timeDateUseCase: TimeDateUseCase,
    isBookmarked: Boolean,
    getBanner: (AdLocation) -> BannerAdInfo?,
    trackBanner: (BannerAdInfo) -> Any?,
    openThing: (Long) -> Any?,
    openSession: (String) -> Any?,
    openUrl: (String, String) -> Any?,
) : ProgramAdapter(
    onClick, onJoinClick, isContributor, buttonText, timeDateUseCase, isBookmarked,
    getBanner, trackBanner, openThing, openSession, openUrl,
) {
    /**
     * Gives English names, e.g. "Monday, 3 June", in the device's default time zone.
     */
    private val format = SimpleDateFormat("EEEE, d MMMM", Locale.ENGLISH)

    /**
     * dateStart is read as seconds; times 1000 gives the milliseconds Date expects.
     */
    override fun sectionOf(item: EventProgramItem): String = format.format(Date(item.dateStart * 1000))
}
