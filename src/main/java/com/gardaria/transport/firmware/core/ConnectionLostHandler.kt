/*
 * Decides what a dropped connection means for the firmware updater, based on its current status.
 * Before the upload starts (checking, connecting or downloading), the drop ends the update with
 * LOST_CONNECTION and cancels the reconnect timeout. During an upload it switches to RECONNECTING
 * with the progress made so far, starts the reconnect timeout and opens a new connection. While
 * already reconnecting, it only retries the connection.
 */
package com.gardaria.transport.firmware.core

import android.util.Log
import com.gardaria.transport.core.connection.DeviceConnection

internal suspend fun FirmwareConnectionUpdater.handleConnectionLost(connection: DeviceConnection) {
    if (isCanceled) return

    Log.d(FirmwareConnectionUpdater.TAG, "onConnectionClose: ${connection.device.macAddress.asHex} ${firmwareStateActual.status.name}")

    when (firmwareStateActual.status) {
        FirmwareStatus.CHECKING -> {
            // Firmware check failed due to connection loss
            cancelReconnectingTimeout()
            updateFirmwareState(FirmwareState.error(FirmwareError.LOST_CONNECTION))
        }
        FirmwareStatus.CONNECTING,
        FirmwareStatus.DOWNLOADING -> {
            // Connection was lost before upload started
            cancelReconnectingTimeout()
            updateFirmwareState(FirmwareState.error(FirmwareError.LOST_CONNECTION))
        }
        FirmwareStatus.UPLOADING -> {
            // Connection loss during upload - transition to RECONNECTING
            val reconnectingProgress = (if (progress.totalUnitCount == 0f) 0f else
                ((progress.completedUnitCount / progress.totalUnitCount) * 100f))
                .coerceIn(0f, 100f)
            // Progress is completed over total times 100, clamped to 0–100, and is 0 when total is
            // 0; for example, 300 of 1200 units gives 25.
            updateFirmwareState(FirmwareState.reconnecting(reconnectingProgress))
            // If no units were completed yet, the chunk size drops to 128 before the retry.
            if (progress.completedUnitCount == 0f) {
                updateChunkSize(128)
            }
            // continueCount starts again from zero for each new reconnect.
            continueCount = 0
            startReconnectingTimeout()
            updateConnection()
        }
        FirmwareStatus.RECONNECTING -> {
            // Already reconnecting - try the connection again
            updateConnection()
        }
        FirmwareStatus.NO_UPDATES,
        FirmwareStatus.PREPARE,
        FirmwareStatus.COMPLETED,
        FirmwareStatus.FAILED -> {
            // Nothing to do in these states
        }
    }
}
