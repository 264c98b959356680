package com.gardaria.core.api.commands

import com.gardaria.core.data.model.DeviceLayoutItem
import com.gardaria.core.data.model.Shortcut
import com.gardaria.core.ext.isServerPreset

/**
 * A null preset encodes as 0, and server presets shift up by one, so server preset 4 is sent as 5.
 */
private fun getPayloadPresetId(shortcut: Shortcut): Int {
    return when {
        shortcut.presetId == null -> 0
        shortcut.isServerPreset() -> shortcut.presetId + 1
        else -> shortcut.presetId
    }
}

internal fun DeviceLayoutItem.getToShortcut() : Shortcut {
    return Shortcut(
        presetId = this.presetId,
        program = this.action?.program,
        values = this.action?.values,
        steps = this.action?.steps ?: emptyList()
    )
}
