/*
 * Reports whether any device in the map has bleVoiceService set to true in its params.
 */
package com.gardaria.core.domain.voice.device

import com.gardaria.core.data.model.Device

internal fun hasBleVoiceDevice(devices: Map<*, Device>): Boolean {
    return devices.isNotEmpty() &&
            devices.any { (_, device) ->
                device.params?.bleVoiceService == true
            }
}
