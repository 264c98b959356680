@file:JvmName("ShortDeviceKt")

package com.gardaria.core.domain.devices.enitity

import com.gardaria.transport.core.models.DeviceType

/**
 * toShort keeps only the low 16 bits, so type 40000 becomes -25536.
 */
fun ShortDevice.getAsDeviceType() = DeviceType(vendor, type.toShort())

/**
 * A catalogue entry known only by id, vendor and type: the rest of the model stays empty until
 * the full device is loaded.
 */
fun ShortDevice.toDomain() = com.gardaria.core.data.model.Device(id = id, vendor = vendor, type = type, lastModified = lastModified)
