/*
 * Holds a companion device's name, MAC address, token, numeric type and vendor as domain values.
 */
package com.gardaria.core.domain.voice.entity

import com.gardaria.transport.core.models.DeviceToken
import com.gardaria.transport.core.models.MacAddress

data class CompanionDevice(
    val name: String,
    val mac: MacAddress,
    val token: DeviceToken,
    val type: Short,
    val vendor: String
)
