/*
 * Reacts to each status command from the device during an upload, but only while the updater is
 * not canceled and has an upload state. In UPLOADING it applies new chunk-size and ahead-chunk
 * values, then finishes on Done, counts an acknowledged write and calls handleFirmwareResponse on
 * Ok, or retries a reset or fails on an error. In RECONNECTING it resumes from the offset the
 * device reports, choosing reset or write, republishes progress, and retries or fails on other
 * statuses.
 */
package com.gardaria.transport.firmware.core

import android.util.Log
import com.gardaria.transport.core.commands.CmdFirmwareUpdate
import com.gardaria.transport.core.commands.DeviceCommand
import com.gardaria.transport.core.models.FirmwareStatusCode

/**
 * Handles a command received from the device while a firmware upload is running.
 */
internal suspend fun FirmwareConnectionUpdater.handleUploadCommand(cmd: DeviceCommand) {
    if (this.isCanceled) return
    // uploadState is read once here; later checks in this function use this copy, not the field,
    // even after the field is reassigned.
    val uploadState = this.uploadState ?: return

    Log.d(FirmwareConnectionUpdater.TAG, "onCommandReceived: ${cmd} status=${this.firmwareStateActual.status.name} uploadState=${uploadState.name}")

    when (this.firmwareStateActual.status) {
        FirmwareStatus.UPLOADING -> {
            // Expects the command in this state to be a CmdFirmwareUpdate; any other type makes
            // the cast throw ClassCastException.
            val statusCmd = cmd as CmdFirmwareUpdate
            // Sizes of 0 or 1 are ignored; any larger size replaces the current one, for example
            // 512 while at 1024.
            statusCmd.chunkSize?.let { chunkSizeVal ->
                chunkSizeVal.toInt().takeIf { it > 1 }?.let { newChunkSize ->
                        this.updateChunkSize(newChunkSize)
                }
            }

            // Only positive values replace aheadChunks.
            statusCmd.aheadChunks?.let { aheadChunksVal ->
                aheadChunksVal.toInt().takeIf { it > 0 }?.let {
                    this.aheadChunks = it
                }
            }
            when (statusCmd.status) {
                FirmwareStatusCode.Done -> {
                    this.cancelReconnectingTimeout()
                    this.updateFirmwareState(FirmwareState.done)
                    this.disconnectSynced()
                }
                FirmwareStatusCode.Ok -> {
                    // Firmware chunk accepted by the device
                    if (uploadState == State.WRT) {
                        // In WRT each Ok acknowledges one sent chunk, so sendCount drops by one.
                        this.sendCount -= 1
                    }
                    this.handleFirmwareResponse()
                }
                else -> {
                    // Error status
                    if (uploadState == State.RST) {
                        // During a reset an error status triggers a delayed reset retry instead of
                        // failing.
                        this.sendResetWithDelay()
                    } else {
                        this.disconnectSynced()
                        this.updateFirmwareState(FirmwareState.error(FirmwareError.FAILED_TO_UPLOAD))
                    }
                }
            }
        }

        FirmwareStatus.RECONNECTING -> {
            // on reconnected
            val statusCmd = cmd as CmdFirmwareUpdate
            // On reconnect only a smaller chunk size is taken: with fwChunkSize 1024, a size of
            // 512 applies, but 2048 or 0 is ignored.
            statusCmd.chunkSize?.let { chunkSizeVal ->
                chunkSizeVal.toInt().takeIf { it in 1..<this.fwChunkSize }?.let { newChunkSize ->
                    this.updateChunkSize(newChunkSize)
                }
            }
            when (statusCmd.status) {
                FirmwareStatusCode.Ok -> {
                    Log.d(FirmwareConnectionUpdater.TAG, "on continue upload uploadState=${uploadState.name}")

                    // An offset of 0 restarts the upload with RST; any other offset resumes in
                    // WRT.
                    this.mOff = statusCmd.offset
                    if (this.mOff == 0) {
                        this.uploadState = State.RST
                    } else {
                        this.uploadState = State.WRT
                    }

                    // Same formula as Progress.fractionCompleted, scaled to percent and clamped to
                    // 0..100: 30 of 120 units gives 25.
                    val percent = ((if (this.progress.totalUnitCount == 0f) 0f else this.progress.completedUnitCount / this.progress.totalUnitCount) * 100).coerceIn(0f, 100f)
                    Log.d(FirmwareConnectionUpdater.TAG, "Percent = $percent%")
                    this.updateFirmwareState(FirmwareState.uploading(percent))

                    // This tests the state read on entry, before the assignment above, so
                    // sendCount resets only if the upload was already in WRT.
                    if (uploadState == State.WRT) {
                        this.sendCount = 0
                    }

                    this.handleFirmwareResponse()
                }
                FirmwareStatusCode.PeerChanged -> {
                    // A changed peer fails the update once the upload is in DNE; before that it
                    // retries with a delayed continue.
                    if (uploadState == State.DNE) {
                        this.disconnectSynced()
                        this.updateFirmwareState(FirmwareState.error(FirmwareError.FAILED_TO_UPLOAD))
                    } else {
                        this.sendContinueWithDelay()
                    }
                }
                else ->{
                    if (uploadState == State.RST) {
                        this.sendResetWithDelay()
                    } else {
                        this.disconnectSynced()
                        this.updateFirmwareState(FirmwareState.error(FirmwareError.FAILED_TO_UPLOAD))
                    }
                }
            }
        }
        else -> {}
    }
}
