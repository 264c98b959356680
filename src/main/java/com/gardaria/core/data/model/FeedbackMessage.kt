/*
 * Serializable feedback message text with attachments, which default to null rather than an empty
 * list.
 */
package com.gardaria.core.data.model

import kotlinx.serialization.Serializable

@Serializable
data class FeedbackMessage(
    val text: String = "",
    val attachments: List<Attachment>? = null,
)
