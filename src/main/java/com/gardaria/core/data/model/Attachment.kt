/*
 * Serializable attachment record in which only type and size have no default, so decoding fails
 * when either is missing, while an absent name, hidden or nullable field takes its default.
 */
package com.gardaria.core.data.model

import com.gardaria.transport.core.models.DeviceType
import kotlinx.serialization.Serializable

@Serializable
data class Attachment(
    val name: String = "Unknown",
    val type: String,
    val size: Int, //size of file
    val hidden: Boolean = false,
    val url: String? = null,
    val fwMac: String? = null,
    val fwDevices: List<DeviceType>? = null,
    val slotId : String? = null
)
