/*
 * Wraps an AttachmentFileItem list in an inline type that defaults to empty.
 */
package com.ixleto.iot.presentation.profile.support.feedback

import com.gardaria.core.data.model.AttachmentFileItem

@JvmInline
value class AttachmentFileItemsList(
    val value: List<AttachmentFileItem> = listOf()
)
