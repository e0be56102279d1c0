package app.mapper

import android.text.Spannable
import app.model.SourceType

/** A lead's note ready to show: [text] with its mentions highlighted; [isOwn] when the visitor wrote it. */
data class Note(
    val id: Long,
    val currentUserId: String,
    val createdByEventThingId: Long,
    val createdByUserName: String,
    val createdByUserPictureUrl: String?,
    val dateCreated: Long,
    val dateText: String,
    val content: String,
    val text: Spannable,
    val isOwn: Boolean,
    val source: SourceType,
)
