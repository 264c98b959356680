/*
 * Decides preset features for a device: saving needs user presets and is turned off whenever
 * simple presets are on.
 */
package com.gardaria.core.utils

import com.gardaria.core.data.model.Device

object PresetUtils {
    fun isPresetSaveEnabled(device: Device): Boolean =
        DeviceUtils.hasUserPresets(device) && device.params?.simpleUserPresets != true

    fun isSimplePresetsEnabled(device: Device): Boolean =
        device.params?.simpleUserPresets == true
}
