/*
 * Wraps an Attachment list in an inline type that defaults to empty.
 */
package com.ixleto.iot.presentation.profile.support.feedback

import com.gardaria.core.data.model.Attachment

@JvmInline
value class AttachmentsList(
    val value: List<Attachment> = listOf()
)
