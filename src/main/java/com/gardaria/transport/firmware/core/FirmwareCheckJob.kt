/*
 * Checks for a firmware update in the view model scope and either reports the outcome or starts
 * the update. A thrown check gives FAILED_TO_CHECK, and a null result or a version equal to the
 * current one gives noUpdates. Otherwise the start action is stored in actionStartUpdate, then
 * either left for later under the prepare state when prepareOnly is set, or invoked at once.
 */
package com.gardaria.transport.firmware.core

import androidx.lifecycle.viewModelScope
import com.gardaria.transport.core.models.DeviceFirmware
import com.gardaria.transport.core.models.ObservableDevice
import kotlinx.coroutines.launch

internal fun FirmwareViewModel.checkFirmware(
    checkUpdate: suspend (ObservableDevice, Byte?) -> FirmwareInfo?,
    device: ObservableDevice,
    channelId: Byte?,
    currentFirmware: DeviceFirmware?,
    prepareOnly: Boolean,
    verifySigningCert: Boolean,
    onReady: suspend (String) -> Any?,
) = viewModelScope.launch {
    val fwInfo = try {
        checkUpdate(device, channelId)
    } catch (e: Exception) {
        _firmwareFlow.value = FirmwareState.error(FirmwareError.FAILED_TO_CHECK)
        return@launch
    }
    if (fwInfo == null) {
        _firmwareFlow.value = FirmwareState.noUpdates
        return@launch
    }

    // A null currentFirmware always goes on to the update; only a compareTo result of 0 counts as
    // the same version.
    if (currentFirmware != null && fwInfo.version.compareTo(currentFirmware) == 0) {
        _firmwareFlow.value = FirmwareState.noUpdates
        return@launch
    }

    actionStartUpdate = { startUpdate(device, channelId, fwInfo, verifySigningCert, onReady) }
    if (prepareOnly) {
        _firmwareFlow.value = FirmwareState.prepare
        return@launch
    }
    actionStartUpdate.invoke()
}
