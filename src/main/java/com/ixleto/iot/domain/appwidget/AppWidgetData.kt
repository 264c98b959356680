package com.ixleto.iot.domain.appwidget

import com.gardaria.transport.core.models.DeviceType
import kotlinx.serialization.Serializable

@Serializable
data class AppWidgetData(
    val mac: String,
    val title: String,
    val deviceType: DeviceType,
    val image: AppWidgetImageData?,
    val shortcuts: List<AppWidgetShortcutData>,
    val hasActionOn: Boolean,
    val hasActionOff: Boolean
) {
    /**
     * Ignores image and shortcuts, so widgets differing only there compare equal.
     */
    fun baseContentEquals(other: AppWidgetData): Boolean {
        return mac == other.mac &&
                title == other.title &&
                deviceType == other.deviceType &&
                hasActionOff == other.hasActionOff &&
                hasActionOn == other.hasActionOn
    }

    companion object {
        /**
         * Placeholder with blank strings, no image, no shortcuts and both actions off.
         */
        val EMPTY = AppWidgetData("", "", DeviceType("", 0), null, emptyList(), false, false)
    }
}
