/*
 * Holds a firmware path and DeviceFirmware version, plus an optional size defaulting to null.
 */
package com.gardaria.transport.firmware.core

import androidx.annotation.Keep

import com.gardaria.transport.core.models.DeviceFirmware

@Keep
data class FirmwareInfo(
    val path: String,
    val version: DeviceFirmware,
    val size: Int? = null
)
