/*
 * Fetches the firmware file's size from its URL and hands it to initUrlUpdater, or reports
 * FAILED_TO_DOWNLOAD when the size is missing or not positive.
 */
package com.gardaria.transport.firmware.core

import androidx.lifecycle.viewModelScope
import com.gardaria.transport.core.models.ObservableDevice
import kotlinx.coroutines.launch

internal fun FirmwareViewModel.fetchUrlSize(
    fetchSize: suspend (String) -> Long?,
    device: ObservableDevice,
    fileUrl: String,
    channelId: Byte?,
) = viewModelScope.launch {
    // The Long is narrowed to Int, and a null size becomes 0, which fails the check below.
    val size = fetchSize(fileUrl)?.toInt() ?: 0
    if (size <= 0) {
        _firmwareFlow.value = FirmwareState.error(FirmwareError.FAILED_TO_DOWNLOAD)
        return@launch
    }
    initUrlUpdater(device, channelId, fileUrl, size)
}
