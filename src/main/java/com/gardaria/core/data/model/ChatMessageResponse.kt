/*
 * Serializable pairing of uploaded file objects with the chat message they accompany.
 */
package com.gardaria.core.data.model

import kotlinx.serialization.Serializable

@Serializable
data class ChatMessageResponse(
    val attachments: List<FileUploadObject>,
    val message: ChatMessageSurrogate,
)
