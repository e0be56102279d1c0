package com.zenredor.database.entity.lead

/** One note on a lead, as its list shows it: [text] with the mentions highlighted; [dateCreated] in seconds. */
data class LeadEntity(
    val id: Long,
    val leadId: Long,
    val createdByEventThingId: Long,
    val createdByUserName: String,
    val dateCreated: Long,
    val content: String,
    val text: CharSequence,
)
