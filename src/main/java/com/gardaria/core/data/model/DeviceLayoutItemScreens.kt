/*
 * Lists fixed screen identifiers and keeps one dotted string constant outside the entries.
 */
package com.gardaria.core.data.model

enum class DeviceLayoutItemScreens {
    userPresets,
    habits,
    history,
    camera,
    manual;

    companion object {
        const val stepEditorScreen = "step.editor"
    }
}
