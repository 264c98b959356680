/*
 * Records start, end and online times, an optional result and progress, a target URI and old and
 * new firmware.
 */
package com.gardaria.core.data.model

import android.net.Uri
import com.gardaria.transport.core.models.DeviceFirmware

/**
 * Only startTime is required; every other field defaults to zero or null.
 */
data class TortaRoItem(
    val startTime: Long,
    val testResult: TortaRoResult? = null,
    val endTime: Long = 0L,
    val onlineTime: Long = 0L,
    val percentageCompleted: Int? = null,
    val targetFirmware: Uri? = null,
    val oldFirmware: DeviceFirmware? = null,
    val newFirmware: DeviceFirmware? = null
) {
    enum class FirmwareFile {
        FIRST, SECOND
    }

    enum class TortaRoResult {
        OK, FAILED, ONLINE_TIMEOUT, CANCELLED
    }
}
