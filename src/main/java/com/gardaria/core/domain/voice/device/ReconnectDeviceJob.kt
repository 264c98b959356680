/*
 * Waits one second, then takes the mutex and reconnects the device only if its MAC is still in the
 * companion map. Devices removed during the wait are skipped.
 */
package com.gardaria.core.domain.voice.device

import com.gardaria.core.domain.voice.entity.CompanionDevice
import com.gardaria.tools.logwriter.Log
import kotlinx.coroutines.delay
import kotlinx.coroutines.sync.withLock

internal suspend fun VoiceService.reconnectDevice(device: CompanionDevice) {
    Log.d(VoiceService.TAG, "reconnectDevice - ${device.mac} - start")
    delay(1000)

    mutex.withLock {
        Log.d(VoiceService.TAG, "reconnectDevice - ${device.mac} - lock 1")
        if (companionDevices.containsKey(device.mac)) {
            Log.d(VoiceService.TAG, "reconnectDevice - ${device.mac} - lock 2")
            connectDevice(device)
        }
    }
}
