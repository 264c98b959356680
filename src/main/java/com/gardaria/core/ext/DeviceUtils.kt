/*
 * Maps a device's parameter type codes to vendor-qualified DeviceTypes and builds command UUIDs
 * from one-byte ids.
 */
package com.gardaria.core.ext

import com.gardaria.core.data.model.Device
import com.gardaria.transport.core.models.DeviceType
import java.util.UUID

fun Device.getAllowForcedTypes(): List<DeviceType> {
    return this.params?.allowForcedTypes?.map { DeviceType(this.vendor, it.toInt().toShort()) }
        ?: emptyList()
}

fun Device.getAltTypes(): List<DeviceType> {
    return this.params?.altTypes?.map { DeviceType(this.vendor, it.toInt().toShort()) } ?: emptyList()
}

fun getCmdToUUID(id: Byte): UUID {
    // For id 33, id shr 5 = 1 becomes 256 and the low five bits give 1, so 257 is added to the
    // fixed base before it moves into the upper 32 bits. The lower bits and the least significant
    // half are constant.
    return UUID(
        ((id.toInt() shr 5 shl 8) + 3648254688L + (id.toInt() and 0x1f)) shl 32 or 0xB19E11E2L,
        -7019414172579620250L
    )
}

@JvmName("cmdToUUID")
fun Byte.getCmdToUUID(): UUID = getCmdToUUID(this)

fun Device.getMqttAltTypes(): List<DeviceType> {
    return this.params?.mqttAltTypes?.map { DeviceType(this.vendor, it.toInt().toShort()) }
        ?: emptyList()
}

fun Device.getMqttNames(): Map<String, String>? {
    return this.params?.mqttFeatureNames
}
