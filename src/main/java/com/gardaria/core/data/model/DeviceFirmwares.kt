/*
 * Serializable per-slot firmware lists for the stable and beta channels, with a lookup that parses
 * one slot's version into a DeviceFirmware.
 */
package com.gardaria.core.data.model

import com.gardaria.transport.core.models.DeviceFirmware
import kotlinx.serialization.Serializable

@Serializable
data class DeviceFirmwares(
    val stable: List<Firmware?>? = null,
    val beta: List<Firmware?>? = null
)

fun DeviceFirmwares.latestVersionBySlotId(slotId: Int?, channel: String?): DeviceFirmware? {
    if (slotId == null) return null
    /**
     * Only the exact string "beta" picks the beta list; any other channel, null included, uses
     * stable, and an out-of-range slot gives null.
     */
    val version = if (channel == "beta") beta?.getOrNull(slotId)?.version else stable?.getOrNull(slotId)?.version
    return version?.let {
        // A version string that fails to parse yields null instead of throwing.
        try {
            DeviceFirmware.fromString(it)
        } catch (e: Exception) {
            null
        }
    }
}
