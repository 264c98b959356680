/*
 * Downloads the firmware file, parses it and creates the FirmwareConnectionUpdater that will
 * upload it. A download that throws or returns null, and a null parse result, both give
 * FAILED_TO_DOWNLOAD. Cancellation is checked after the download and after parsing, and a canceled
 * job returns without touching the state.
 */
package com.gardaria.transport.firmware.core

import android.util.Log
import androidx.lifecycle.viewModelScope
import com.gardaria.transport.core.models.ObservableDevice
import kotlinx.coroutines.launch

internal fun FirmwareViewModel.downloadFirmware(
    download: suspend (String) -> ByteArray?,
    device: ObservableDevice,
    urlFile: String,
    channelId: Byte?,
) = viewModelScope.launch {
    val encodedData = try {
        download(urlFile)
    } catch (e: Exception) {
        null
    }
    if (encodedData == null) {
        _firmwareFlow.value = FirmwareState.error(FirmwareError.FAILED_TO_DOWNLOAD)
        return@launch
    }
    if (isCanceled) return@launch

    val fwData = parseFirmwareData(encodedData)
    Log.d(FirmwareViewModel.TAG, "selected file has size=${fwData?.size} bytes.")
    if (isCanceled) return@launch
    if (fwData == null) {
        _firmwareFlow.value = FirmwareState.error(FirmwareError.FAILED_TO_DOWNLOAD)
        return@launch
    }
    // create the firmware updater
    val fwView = { state: FirmwareState -> _firmwareFlow.value = state }
    val chunkSizeView = { chunkSize: Int -> _fwChunkSize.value = chunkSize }
    val updater = FirmwareConnectionUpdater(device, fwData, channelId, fwView, chunkSizeView)
    updateManager = updater
    // The updater's chunk size is stored only if the flow is still null, so a value already there
    // is kept.
    _fwChunkSize.compareAndSet(null, updater.fwChunkSize)
}
