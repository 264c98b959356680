/*
 * Brings the service's in-memory companion map in line with the stored companion configuration,
 * holding the service mutex throughout. If canRun() is false, it empties the map, disconnects
 * every device it held and refreshes state. Otherwise it updates only when the stored map differs:
 * it replaces the map, refreshes state, then walks every MAC from both maps, disconnecting dropped
 * or replaced devices and connecting new or replaced ones.
 */
package com.gardaria.core.domain.voice.device

import com.gardaria.core.data.sp.AppPreferences
import com.gardaria.tools.logwriter.Log
import kotlinx.coroutines.sync.withLock

internal suspend fun VoiceService.handleCompanionDevicesChanged() {
    Log.d(VoiceService.TAG, "handleCompanionDevicesChanged - before lock")

    mutex.withLock {

        if (!canRun()) {
            // The old map is kept before clearing so each old device can still be disconnected.
            // The live map is already empty by then, so reconnectDevice's containsKey check skips
            // these devices.
            val disconnectRequired = companionDevices
            companionDevices = mapOf()
            disconnectRequired.forEach { (_, companion) ->
                disconnectDevice(companion)
            }
            updateState()
            return
        }

        Log.d(VoiceService.TAG, "handleCompanionDevicesChanged - 1")

        val actualDevices = AppPreferences.getCompanionDevices(this)

        Log.d(VoiceService.TAG, "handleCompanionDevicesChanged - actualDevices = $actualDevices")

        val enabledDevices = companionDevices

        Log.d(VoiceService.TAG, "handleCompanionDevicesChanged - enabledDevices = $enabledDevices")

        if (enabledDevices != actualDevices) {

            // The map is replaced before any disconnect. A close handled later by
            // onConnectionClosed then finds removed MACs absent and does not reconnect them.
            companionDevices = actualDevices

            updateState()

            // Every MAC that was enabled before or is configured now
            val allMacs = enabledDevices.keys + actualDevices.keys

            Log.d(VoiceService.TAG, "handleCompanionDevicesChanged - allMacs = $allMacs")

            allMacs.forEach { mac ->
                val current = enabledDevices[mac]
                val new = actualDevices[mac]

                // Example: A held X and now holds Y, so X is disconnected and Y connected. B
                // exists only before and is disconnected. C exists only now and is connected. An
                // unchanged MAC matches the first branch.
                when {
                    (current == new) -> {
                        Log.d(
                            VoiceService.TAG,
                            "handleCompanionDevicesChanged - $mac - not changed"
                        )
                    }
                    (new == null) -> {
                        if (current != null) {
                            Log.d(
                                VoiceService.TAG,
                                "handleCompanionDevicesChanged - $mac - disconnect "
                            )
                            disconnectDevice(current)
                        }
                    }
                    else -> {
                        if (current != null) {
                            Log.d(
                                VoiceService.TAG,
                                "handleCompanionDevicesChanged - $mac - disconnect current "
                            )
                            disconnectDevice(current)
                        }

                        Log.d(
                            VoiceService.TAG,
                            "handleCompanionDevicesChanged - $mac - connectDevice"
                        )
                        connectDevice(new)
                    }
                }
            }
        } else {
            Log.d(VoiceService.TAG, "handleCompanionDevicesChanged - not changed")
        }
    }
}
