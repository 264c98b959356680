/*
 * Turns each emitted companion service state into the service's foreground notification. It picks
 * a title and icon for the state, rebuilds the notification builder stored on the service, and
 * calls startForeground with it.
 */
package com.gardaria.core.domain.voice.device

import com.gardaria.core.R
import kotlinx.coroutines.flow.FlowCollector

internal class CompanionsStateNotifier(val service: VoiceService): FlowCollector<CompanionsServiceState> {
    override suspend fun emit(value: CompanionsServiceState) {
        updateNotification(value)
    }

    private fun updateNotification(state: CompanionsServiceState) {
        // Only the Connected branch switches to the enabled icon. Every other state keeps this
        // one.
        var icon = R.drawable.ic_bluetooth_disabled
        val text: String

        when (state) {
            is CompanionsServiceState.BtNotEnabled -> {
                text = "Bluetooth not enabled"
            }
            is CompanionsServiceState.NoPermissions -> {
                text = "Tap to give a permissions"
            }
            is CompanionsServiceState.WaitingForConnection -> {
                text = "Waiting for connection"
            }
            is CompanionsServiceState.Connected -> {
                icon = R.drawable.ic_bluetooth
                // With 3 devices the title is "Connected to 3 devices". With one device its name
                // is shown, or "device" if the name or the list is empty.
                if (state.connectedDevices.size > 1) {
                    text = "Connected to ${state.connectedDevices.size} devices"
                } else {
                    val device = state.connectedDevices.firstOrNull()
                    text = "Connected to ${device?.name ?: "device" }"
                }
            }
        }

        service.serviceNotificationBuilder = service.createBaseNotificationBuilder("companion").apply {
            setContentTitle(text)
            setSmallIcon(icon)
        }
        // The same id 1 is used on every call, so each new state replaces the previous
        // notification instead of adding one.
        service.startForeground(1, service.serviceNotificationBuilder.build())
    }
}
