/*
 * Runs handleDeviceConnected for an opened voice connection while holding the service mutex.
 */
package com.gardaria.core.domain.voice.device

import com.gardaria.transport.ble.voice.VoiceConnection
import kotlinx.coroutines.sync.withLock

internal suspend fun VoiceService.handleConnectionOpened(connection: VoiceConnection) {
    mutex.withLock {
        handleDeviceConnected(connection)
    }
}
