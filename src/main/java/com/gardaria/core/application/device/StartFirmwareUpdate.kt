/*
 * Starts a firmware update only when the device connection is READY. In that case it clears any
 * dialog and hands the MAC, firmware URI, version, firmware data, channel and type to the caller's
 * callback. Otherwise it either shows a waiting dialog and retries through
 * executeOnTimeoutDefault, or shows a Wi-Fi required message. The retry goes through
 * startFirmwareUpdate into handleStartUpdateFirmware, which receive no version or firmware object.
 */
package com.gardaria.core.application.device

import android.content.Context
import android.net.Uri

import androidx.lifecycle.u

import com.gardaria.core.R
import com.gardaria.core.data.db.entity.UserDevice
import com.gardaria.core.data.model.FirmwareType
import com.gardaria.transport.core.connection.DeviceConnection
import com.gardaria.transport.core.connection.DeviceConnectionState
import com.gardaria.transport.core.models.DeviceFirmware

import kotlinx.coroutines.flow.update

internal suspend fun DeviceViewModel.StartFirmwareUpdate(
    connection: DeviceConnection?,
    context: Context,
    lifecycleScope: u,
    userDevice: UserDevice,
    deviceName: String,
    firmwareUri: Uri,
    firmwareVersion: Int?,
    firmware: DeviceFirmware?,
    firmwareType: FirmwareType,
    canWaitForConnection: Boolean,
    callback: (String?, Uri, String?, Int?, DeviceFirmware?, String?, FirmwareType) -> Unit
) {
    // A null connection counts as not ready.
    if (connection?.connectionState == DeviceConnectionState.READY) {
        _dialogFlow.update { null }
        // The third callback argument is always null on this path.
        callback(
            userDevice.mac,
            firmwareUri,
            null,
            firmwareVersion,
            firmware,
            userDevice.firmwareChannel,
            firmwareType
        )
    } else {
        if (canWaitForConnection) {
            _dialogFlow.update {
                Dialog.LoadingDialog(context.getString(R.string.waiting_for_connection))
            }
            // Retry the update once the device connection is awaited
            executeOnTimeoutDefault(lifecycleScope) {
                // The retry forwards only the URI, type and callback, so firmwareVersion and
                // firmware are not passed on.
                startFirmwareUpdate(
                    context,
                    lifecycleScope,
                    userDevice,
                    deviceName,
                    firmwareUri,
                    firmwareType,
                    callback
                )
            }
        } else {
            // When waiting is not allowed, only a message dialog is shown and the callback is not
            // called.
            _dialogFlow.update {
                Dialog.MessageDialog(
                    context.getString(R.string.wifi_connection_required_title),
                    context.getString(R.string.wifi_connection_required_message)
                )
            }
        }
    }
}

/**
 * Wraps handleStartUpdateFirmware with updateStateAfterUpgrade fixed to false.
 */
fun DeviceViewModel.startFirmwareUpdate(
    context: Context,
    lifecycleScope: u,
    userDevice: UserDevice,
    deviceName: String,
    firmwareUri: Uri,
    firmwareType: FirmwareType,
    callback: (String?, Uri, String?, Int?, DeviceFirmware?, String?, FirmwareType) -> Unit,
) {
    handleStartUpdateFirmware(
        context,
        lifecycleScope,
        userDevice,
        deviceName,
        firmwareUri,
        updateStateAfterUpgrade = false,
        firmwareType = firmwareType,
        callback = callback
    )
}
