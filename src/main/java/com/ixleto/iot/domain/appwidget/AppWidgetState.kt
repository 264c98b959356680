/*
 * Serializable state of one app widget, with a default that is loading and has no device.
 */
package com.ixleto.iot.domain.appwidget

import com.gardaria.core.ext.emptyUUID
import kotlinx.serialization.Serializable

@Serializable
data class AppWidgetState(
    val widgetId: String,
    val device: AppWidgetData,
    val params: AppWidgetParams,
    val isLoading: Boolean,
) {
    companion object {
        val DEFAULT = AppWidgetState(emptyUUID.toString(), AppWidgetData.EMPTY, AppWidgetParams.DEFAULT, true)
    }

    fun isValid(): Boolean {
        // Valid only once a device with a non-empty MAC is set.
        return device.mac.isNotEmpty()
    }
}
