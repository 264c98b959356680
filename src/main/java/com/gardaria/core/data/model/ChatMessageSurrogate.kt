/*
 * Serializable chat message whose unread, text and attachments fields take their defaults when the
 * input omits them.
 */
package com.gardaria.core.data.model

import kotlinx.serialization.Serializable

@Serializable
data class ChatMessageSurrogate(
    val source: ChatSource,
    val unread: Boolean = false,
    val text: String = "",
    val timestamp: Long,
    val attachments: List<Attachment>? = null,
)
