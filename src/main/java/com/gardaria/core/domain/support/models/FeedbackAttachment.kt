/*
 * Serializable record of an attachment's name, type, size and hidden flag.
 */
package com.gardaria.core.domain.support.models

import kotlinx.serialization.Serializable

@Serializable
data class FeedbackAttachment(
    val name: String,
    val type: String,
    val size: Int,
    val hidden: Boolean
)
