/*
 * When a connection closes, drops it from the connection map under the mutex. If its MAC is still
 * a configured companion, it marks the companion disconnected and calls reconnectDevice for it.
 */
package com.gardaria.core.domain.voice.device

import com.gardaria.tools.logwriter.Log
import com.gardaria.transport.core.connection.DeviceConnection
import kotlinx.coroutines.sync.withLock

internal suspend fun VoiceService.onConnectionClosed(connection: DeviceConnection) {
    mutex.withLock {
        connections.remove(connection.device.macAddress)
        Log.d(VoiceService.TAG, "onConnectionClosed=$connection")

        val companionDevice = companionDevices[connection.device.macAddress]
        Log.d(VoiceService.TAG, "onConnectionClosed - companionDevice=$companionDevice")

        if (companionDevice != null) {
            handleCompanionDisconnected(companionDevice)
            reconnectDevice(companionDevice)
        }
    }
}
