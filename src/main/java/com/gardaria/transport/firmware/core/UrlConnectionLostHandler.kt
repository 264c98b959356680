/*
 * Handles a dropped connection for the URL-based updater according to its current status. Before
 * the upload starts, the drop ends the update with LOST_CONNECTION. During an upload it moves to
 * RECONNECTING, resets continueCount, starts the reconnect timeout and reconnects. While
 * reconnecting, it only retries. Unlike handleConnectionLost, it leaves the chunk size unchanged.
 */
package com.gardaria.transport.firmware.core

import android.util.Log
import com.gardaria.transport.core.connection.DeviceConnection

internal suspend fun FirmwareUrlUpdater.handleUrlConnectionLost(connection: DeviceConnection) {
    if (isCanceled) return

    Log.d(FirmwareUrlUpdater.TAG, "onConnectionClose: ${connection.device.macAddress.asHex} ${firmwareStateActual.status.name}")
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
            val reconnectingProgress = (if (progress.totalUnitCount == 0f || progress.completedUnitCount == 0f) 0f else
                ((progress.completedUnitCount / progress.totalUnitCount) * 100f))
                .coerceIn(0f, 100f)
            // Progress is 0 when either total or completed is 0, otherwise completed over total
            // times 100, clamped to 0–100; for example, 512 of 2048 gives 25.
            continueCount = 0
            updateFirmwareState(FirmwareState.reconnecting(reconnectingProgress))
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
