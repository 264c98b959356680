@file:JvmName("ShortDeviceKt")

package com.gardaria.core.domain.devices.enitity

import com.gardaria.transport.core.models.DeviceType

/**
 * toShort keeps only the low 16 bits, so type 40000 becomes -25536.
 */
fun ShortDevice.getAsDeviceType() = DeviceType(vendor, type.toShort())
