/*
 * Sends the route points gathered on the map as a target command, reading the connected cleaner's
 * state from the device manager by its MAC. The send happens only when the battery byte shows a
 * docked state and the mode is not a progress mode; otherwise a not-at-base error is emitted.
 * Either way the route points are cleared and the UI returns to the map view.
 */
package com.gardaria.core.application.map

import com.gardaria.core.api.commands.BatteryState
import com.gardaria.core.api.commands.CmdMapTarget
import com.gardaria.core.data.model.DeviceState
import com.gardaria.core.presentation.map.MapUiState
import com.gardaria.core.utils.DeviceUtils

internal class SendMapTarget(private val viewModel: MapViewModel) {
    suspend operator fun invoke() {
        val command = CmdMapTarget(viewModel.sendRoutePoints.value)
        // Without a device item or device the action ends early, leaving route points and UI state
        // untouched.
        val connectedCleanerItem = viewModel.userDeviceItem.value ?: return
        val connectedCleaner = connectedCleanerItem.device ?: return
        val cleanerState =
            viewModel.deviceManager.getDeviceState(connectedCleanerItem.userDevice.mac)
                ?: DeviceState()
        val batteryStateByte = cleanerState["BatteryState"] as? Byte
        val statusCodeBytes = cleanerState["Mode"] as? ByteArray
        // The target is only sent while the cleaner is docked and not busy
        if (batteryStateByte != BatteryState.ChargeDock.byte && batteryStateByte != BatteryState.ChargeFull.byte || DeviceUtils.isProgressMode(
                connectedCleaner,
                statusCodeBytes
            )
        ) {
            viewModel._eventsFlow.emit(MapViewModel.Event.CleanerNotAtBaseError)
        } else {
            viewModel.sendCommands(listOf(command), null, true)
        }
        // Route points are cleared even when the send was refused.
        viewModel.sendRoutePoints.emit(listOf())
        viewModel._uiState.value = MapUiState.MapView
    }
}
