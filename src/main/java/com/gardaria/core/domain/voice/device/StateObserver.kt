/*
 * Collects the service state flow, refreshing the foreground notification for every state.
 */
package com.gardaria.core.domain.voice.device

internal suspend fun VoiceService.observeState() {
    state.collect(CompanionsStateNotifier(this))
}
