/*
 * Reacts to a device reply during a URL-based firmware upload by updating the updater's upload
 * position, upload state and reported status. Only the UPLOADING and RECONNECTING statuses act on
 * the reply; any other status drops it. An Ok reply takes the device's offset as the new position,
 * Done moves the upload state to DNE, and any other code disconnects and reports FAILED_TO_UPLOAD.
 * After Ok or Done, handleFirmwareResponse carries on from the updated len and uploadState.
 */
package com.gardaria.transport.firmware.core

import android.util.Log
import com.gardaria.transport.core.commands.CmdFirmwareUpdate
import com.gardaria.transport.core.commands.DeviceCommand
import com.gardaria.transport.core.models.FirmwareStatusCode

internal suspend fun FirmwareUrlUpdater.handleCommandReceived(command: DeviceCommand) {
    if (isCanceled) return
    // With no upload state set, the reply is ignored; the value kept here is the state before this
    // reply changes it, which the PeerChanged branch checks.
    val prevUploadState = uploadState ?: return

    Log.d(FirmwareUrlUpdater.TAG, "onCommandReceived: $command status=${firmwareStateActual.status.name} uploadState=${prevUploadState.name}")
    when (firmwareStateActual.status) {
        FirmwareStatus.UPLOADING -> {
            val fwUpdateCmd = (command as CmdFirmwareUpdate)
            when (fwUpdateCmd.status) {
                FirmwareStatusCode.Ok -> {
                    // The device's offset replaces len, so the next step resumes from the position
                    // the device reports.
                    len = fwUpdateCmd.offset
                    handleFirmwareResponse()
                }
                FirmwareStatusCode.Done -> {
                    uploadState = State.DNE
                    handleFirmwareResponse()
                }
                else -> {
                    disconnectSynced()
                    updateFirmwareState(FirmwareState.error(FirmwareError.FAILED_TO_UPLOAD))
                }
            }
        }
        FirmwareStatus.RECONNECTING -> {
            val fwContinueCmd = (command as CmdFirmwareUpdate)
            when (fwContinueCmd.status) {
                FirmwareStatusCode.Ok -> {
                    len = fwContinueCmd.offset
                    Log.d(FirmwareUrlUpdater.TAG, "on continue upload offset=$len")
                    // An offset of 0 selects RST and any other offset selects WRT; for example,
                    // offset 0 gives RST and offset 4096 gives WRT from 4096.
                    uploadState = if (len == 0L) State.RST else State.WRT
                    handleFirmwareResponse()
                }
                FirmwareStatusCode.Done -> {
                    uploadState = State.DNE
                    handleFirmwareResponse()
                }
                FirmwareStatusCode.PeerChanged -> {
                    // PeerChanged after the upload already reached DNE ends in failure; before
                    // DNE, the continue request is sent again after a delay.
                    if (prevUploadState == State.DNE) {
                        disconnectSynced()
                        updateFirmwareState(FirmwareState.error(FirmwareError.FAILED_TO_UPLOAD))
                    } else {
                        sendContinueWithDelay()
                    }
                }
                else -> {
                    disconnectSynced()
                    updateFirmwareState(FirmwareState.error(FirmwareError.FAILED_TO_UPLOAD))
                }
            }
        }
        else -> {
            // ignore command
        }
    }
}
