/*
 * Serializable pairing of a device layout item with an optional image and icon, each null when
 * omitted.
 */
package com.ixleto.iot.domain.appwidget

import com.gardaria.core.data.model.DeviceLayoutItem
import kotlinx.serialization.Serializable

@Serializable
data class AppWidgetShortcutData(
    val deviceLayoutItem: DeviceLayoutItem,
    val image: AppWidgetImageData? = null,
    val icon: AppWidgetIconData?= null,
)
