/*
 * Holds one firmware update's type, optional slot, and the current and latest versions.
 */
package com.gardaria.core.application.device

import com.gardaria.core.data.model.FirmwareType
import com.gardaria.transport.core.models.DeviceFirmware

data class GotUpdateInfo(
    val firmwareType: FirmwareType,
    val slotId: Int?,
    val currentVersion: DeviceFirmware,
    val latestVersion: DeviceFirmware
)
