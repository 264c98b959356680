/*
 * Pairs an id with a URL string, both serialized by kotlinx.serialization.
 */
package com.ixleto.iot.domain.appwidget

import kotlinx.serialization.Serializable

@Serializable
data class AppWidgetImageData(
    val id: String,
    val url: String
)
