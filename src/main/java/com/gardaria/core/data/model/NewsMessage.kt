/*
 * Holds one serializable news item; every field has a default, so absent fields still decode.
 */
package com.gardaria.core.data.model

import kotlinx.serialization.Serializable

@Serializable
data class NewsMessage(
    val unread: Boolean = false,
    val text: String? = null,
    val timestamp: Long = 0,
    val attachments: List<Attachment>? = null
)
