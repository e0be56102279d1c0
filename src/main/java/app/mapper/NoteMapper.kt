/*
 * Builds Note models from API note data and renders @[...] mentions in the content as bold,
 * colored names. toNote delegates to toNoteModel, which collects the tagged users as TeamMembers,
 * formats the creation time and calls highlightMentions. That call splits the message with
 * parseMentions into plain-text Strings and Int user ids, and buildMentionText then rebuilds the
 * Spannable with each id replaced by its member's name.
 */
package app.mapper

import android.graphics.Typeface
import android.icu.text.SimpleDateFormat
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import app.model.SourceType
import at.intros.api.models.teams.NoteData
import at.intros.api.models.teams.TeamMember
import java.util.Date

fun NoteData.toNote(
    mentionHighlightColor: Int,
    eventThingId: Long,
    currentUserId: String,
    dateFormat: SimpleDateFormat

): Note {
    return this.toNoteModel(mentionHighlightColor, eventThingId, currentUserId, dateFormat)
}

private fun buildMentionText(
    parts: List<Any>,
    taggedMembers: List<TeamMember>,
    mentionHighlightColor: Int
): Spannable {
    val spannable = SpannableStringBuilder()

    parts.forEach { part ->
        when (part) {
            is String -> spannable.append(part)
            is Int -> {
                // An id with no matching tagged member, or a member with a null name, is skipped,
                // so that mention disappears from the text.
                val member = taggedMembers.find { it.userID == part }
                member?.name?.let { name ->
                    // Bold span wraps the colored mention
                    val boldSpan = StyleSpan(Typeface.BOLD)
                    val boldStart = spannable.length
                    val colorSpan = ForegroundColorSpan(mentionHighlightColor)
                    // Both spans start at the length before the append, so they cover exactly the
                    // new @name text and no earlier text.
                    val colorStart = spannable.length
                    spannable.append("@$name")
                    spannable.setSpan(colorSpan, colorStart, spannable.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                    spannable.setSpan(boldSpan, boldStart, spannable.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                }
            }
        }
    }
    return spannable
}

/**
 * Captures the text between @[ and the first following ]; the lookarounds leave both brackets out
 * of the match.
 */
private val MENTION_REGEX = "(?<=@\\[).*?(?=])".toRegex()

fun highlightMentions(
    message: String,
    taggedMembers: List<TeamMember>,
    mentionHighlightColor: Int
): Spannable {
    val parts = parseMentions(message)
    return buildMentionText(parts, taggedMembers, mentionHighlightColor)
}

private fun parseMentions(message: String): List<Any> {
    val result = mutableListOf<Any>()
    var lastIndex = 0

    MENTION_REGEX.findAll(message).forEach { matchResult ->
        val startIndex = matchResult.range.first - 2 // Subtract 2 for @[
        // For "@[a:b:5]" the match spans 2..6, giving startIndex 0 and endIndex 8, one past the
        // bracket, as substring expects.
        val endIndex = matchResult.range.last + 2 // Add 2 for ]
        // Needs at least three colon-separated fields with an integer third field; other bracketed
        // text is no mention and stays in the text as it is.
        val mentionId = matchResult.value.split(":").getOrNull(2)?.toIntOrNull() ?: return@forEach


        // Add the text before the mention
        result.add(message.substring(lastIndex, startIndex))

        // Add the mention ID
        result.add(mentionId)

        // Update the last index to continue after the mention
        lastIndex = endIndex
    }

    // Add the remaining text after the last mention
    if (lastIndex < message.length) {
        result.add(message.substring(lastIndex, message.length))
    }

    return result
}

private fun NoteData.toNoteModel(
    mentionHighlightColor: Int,
    eventThingId: Long,
    currentUserId: String,
    dateFormat: SimpleDateFormat

): Note {

    val taggedMembers = tagged?.user?.map {
        TeamMember(it.id, it.name ?: "")
    } ?: listOf()

    // dateCreated counts seconds and is multiplied by 1000 for Date's milliseconds. The last flag
    // is true only when the creator's event thing id is present and equals eventThingId.
    return Note(
        id,
        currentUserId,
        createdByEventThingId ?: 0,
        createdByUserName?: "",
        createdByUserPictureUrl,
        dateCreated ?: 0,
        dateCreated?.let { dateFormat.format(Date(it * 1000)) } ?: "",
        content ?: "",
        highlightMentions(content ?: "", taggedMembers, mentionHighlightColor),
        createdByEventThingId != null && createdByEventThingId == eventThingId,
        SourceType.REMOTE
    )
}
