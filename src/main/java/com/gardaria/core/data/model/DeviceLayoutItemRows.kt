/*
 * Lists fixed row identifiers and keeps one dotted string constant outside the entries.
 */
package com.gardaria.core.data.model

enum class DeviceLayoutItemRows {
    savePreset,
    addPreset,
    steps,
    userSelector,
    rooms,
    repeat_days,
    userPresets,
    saveWeight;

    companion object {
        const val mapActions = "map.actions"
    }
}
