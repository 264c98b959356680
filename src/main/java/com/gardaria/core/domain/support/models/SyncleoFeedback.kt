/*
 * Serializable feedback payload bundling message text, an optional reply email, the connected
 * devices and attachments.
 */
package com.gardaria.core.domain.support.models

import com.gardaria.core.data.model.Attachment
import kotlinx.serialization.Serializable

@Serializable
data class SyncleoFeedback(
    val text: String,
    val email: String?,
    val devices: List<SyncleoDeviceConnection>,
    val attachments: List<Attachment>
)
