/*
 * Forwards a chunk of received audio bytes to the voice service.
 */
package com.gardaria.core.domain.voice.device

internal suspend fun onDataCoroutine(
    service: VoiceService,
    audioData: ByteArray,
) {
    service.onData(audioData)
}
