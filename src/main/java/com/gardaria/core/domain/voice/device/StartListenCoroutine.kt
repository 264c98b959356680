/*
 * Starts recording in the service, and tells the connection to listen only when the service
 * agrees.
 */
package com.gardaria.core.domain.voice.device

import com.gardaria.transport.ble.voice.VoiceConnection

internal suspend fun startListenCoroutine(
    service: VoiceService,
    connection: VoiceConnection,
) {
    val doStart = service.startRec()
    if (doStart) {
        connection.startListen()
    }
}
