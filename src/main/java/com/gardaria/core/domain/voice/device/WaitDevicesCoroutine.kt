/*
 * Suspends until the repository reports a BLE voice device, and returns if the stream ends first.
 * It then feeds the user device items to UserDevicesCollector as a state flow that starts eagerly
 * from an empty map.
 */
package com.gardaria.core.domain.voice.device

import com.gardaria.tools.logwriter.Log
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.stateIn

internal suspend fun VoiceServiceManager.waitDevicesCoroutine() {
    Log.d(VoiceServiceManager.TAG, "wait devices to init")

    devicesRepository.watchDevicesChanges()
        .firstOrNull { hasBleVoiceDevice(it) } ?: return

    Log.d(VoiceServiceManager.TAG, "wait devices initialized")

    // Collecting a StateFlow never completes, so this call suspends until it is cancelled.
    deviceManager.userDeviceItemsFlow
        .stateIn(
            scope = scope,
            started = SharingStarted.Eagerly,
            initialValue = emptyMap(),
        )
        .collect(UserDevicesCollector(this))
}
