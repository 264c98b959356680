/*
 * Pairs a min-to-max numeric range with a color string, serializable through both kotlinx and Java
 * serialization.
 */
package com.gardaria.core.data.model

import kotlinx.serialization.Serializable

@Serializable
data class ColorParams(
    val max: Double,
    val min: Double,
    val color: String
) : java.io.Serializable
