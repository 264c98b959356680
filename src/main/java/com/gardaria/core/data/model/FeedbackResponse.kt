/*
 * Serializable pairing of one Feedback with its attachments, which default to empty when absent.
 */
package com.gardaria.core.data.model

import kotlinx.serialization.Serializable

@Serializable
data class FeedbackResponse(
    val attachments: List<FileUploadObject> = emptyList(),
    val feedback: Feedback,
)
