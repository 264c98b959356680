/*
 * Pairs an id with a file URI string, both serialized by kotlinx.serialization.
 */
package com.ixleto.iot.domain.appwidget

import kotlinx.serialization.Serializable

@Serializable
data class AppWidgetIconData(
    val id: String,
    val fileUri: String
)
