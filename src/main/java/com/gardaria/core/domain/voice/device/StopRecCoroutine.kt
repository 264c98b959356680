/*
 * Delegates stopping a recording on this voice connection to the service.
 */
package com.gardaria.core.domain.voice.device

import com.gardaria.transport.ble.voice.VoiceConnection

internal suspend fun stopRecCoroutine(
    service: VoiceService,
    connection: VoiceConnection,
) {
    service.stopRec(connection)
}
