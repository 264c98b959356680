/*
 * Pairs an attachment with an optional flow of its download progress.
 */
package com.gardaria.core.data.model

import kotlinx.coroutines.flow.Flow

data class ChatAttachmentItem(
    val attachment: Attachment,
    val downloadFlow: Flow<HttpProgress>? = null,
)
