/*
 * Holds one feedback record for kotlinx.serialization and Java serialization; every field has a
 * default, so partial data still decodes.
 */
package com.gardaria.core.data.model

import kotlinx.serialization.Serializable

@Serializable
data class Feedback(
    val timestamp: Long = 0L,
    val status: FeedbackStatus = FeedbackStatus.Unassigned,
    val email: String? = null,
    val text: String = "",
    val attachments: List<Attachment> = emptyList(),
) : java.io.Serializable
